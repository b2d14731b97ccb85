/*
 * Submits user feedback. setFeedbackInfo stores content and contact in a ClientInfo, createTask
 * builds a FeedbackRequest that reads them at once, and handleResponse reports the server's status
 * through the callback. setFeedbackInfo must therefore run before createTask for its values to be
 * sent.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.BaseException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONBase;
import com.lanrimex.lepai.util.JsonParser;

/**
 * 
 * 用户反馈消息提交模型
 * 
 */
public final class FeedbackModel extends BaseHttpModel {

	ClientInfo clientInfo;

	public FeedbackModel(Context context, Handler handler) {
		super(context, handler);
		clientInfo = new ClientInfo(context);
	}

	@Override
	public RequestTask createTask(RequestCallback callback, long timestamp) {
		// No task is made unless both the model's own callback and the given one are set.
		if (this.callback == null || callback == null) {
			return null;
		}
		return new FeedbackRequest(this, callback);
	}

	@Override
	public void handleResponse(String responseText) {
		JSONBase jsonResult = JsonParser.fromJson(responseText, JSONBase.class);
		if (jsonResult == null || jsonResult.getStatus() == 0) {
			callback.onStart();
		} else {
			// A nonzero status is reported as a send_fail error.
			callback.onError(new BaseException(context.getResources().getString(R.string.send_fail)));
		}
	}

	/**
	 * 设置反馈用户联系方式、反馈内容
	 */
	public final void setFeedbackInfo(String content, String contact) {
		clientInfo.setContentAndContact(content, contact);
	}
}
