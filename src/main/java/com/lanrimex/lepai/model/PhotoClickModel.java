/*
 * Builds a request that reports a click on a photo, and parses the reply into JSONPhotoDetail.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.error.EmptyMessageException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONPhotoDetail;
import com.lanrimex.lepai.util.JsonParser;

public final class PhotoClickModel extends BaseModel {

	/**
	 * Defaults to 0. PhotoClickRequest reads it when it is built, so setDocId must be called
	 * before createTask.
	 */
	long docId = 0;
	 
	public PhotoClickModel(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final RequestTask createTask(RequestCallback requestCallback,
			long timestamp) {
		RequestTask task = null;
		if (callback != null && requestCallback != null) {
			// The user id comes from the stored identity, and the version from AppPaths, at the
			// moment the task is created.
			String uid = IdentityManager.getInstance(context).getUid();
			String mid = "";
			String version = AppPaths.versionName;
			task = new PhotoClickRequest(this, requestCallback, uid, mid,
					version);
		}
		return task;
	}
	
	public final void setDocId(long docId) {
		this.docId = docId;
	}

	@Override
	public final void handleResponse(String string) {
		JSONPhotoDetail model = JsonParser.fromJson(string, JSONPhotoDetail.class);
		// A response that does not parse is reported to the callback as an EmptyMessageException.
		if(model == null) callback.onError(new EmptyMessageException());
		else {
			int status = model.getStatus();


			
		}
	}


}
