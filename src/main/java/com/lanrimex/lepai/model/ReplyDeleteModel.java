/*
 * Holds the photo id and reply id for deleting a reply, and builds a ReplyDeleteRequest from them.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public final class ReplyDeleteModel extends BaseHttpModel {

	private String mid;
	private String replyId;

	public ReplyDeleteModel(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final RequestTask createTask(RequestCallback requestCallback,
			long timestamp) {
		RequestTask task = null;
		// Returns null unless both callbacks are present. setIds must be called first, because the
		// ids are copied into the request here.
		if (callback != null && requestCallback != null) {
			task = new ReplyDeleteRequest(this, requestCallback, mid, replyId);
		}
		return task;
	}

	public final String getReplyId() {
		return replyId;
	}

	public final void setIds(String mid, String replyId) {
		this.mid = mid;
		this.replyId = replyId;
	}

}
