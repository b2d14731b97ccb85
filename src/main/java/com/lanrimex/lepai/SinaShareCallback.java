/*
 * Weibo request listener that reports the share outcome to the share screen's handler: message 1
 * on completion and message 2 on error.
 */
package com.lanrimex.lepai;

import com.lanrimex.lepai.model.json.JSONSinaError;

final class SinaShareCallback implements com.weibo.sdk.android.net.RequestListener {

	final ShareActivity activity;
	
	SinaShareCallback(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * The error message is parsed as a JSON Sina error. If that yields an object, its code travels
	 * as the message object; otherwise message 2 is sent empty.
	 */
	@Override
	public void onError(com.weibo.sdk.android.WeiboException e) {
		JSONSinaError error = null;
		try {
			error = new com.google.gson.Gson().fromJson(e.getMessage(),
					JSONSinaError.class);
		} catch (com.google.gson.JsonSyntaxException e1) {
			// do nothing
		}
		if (error != null) {
			activity.handler.sendMessage(activity.handler.obtainMessage(2,
					error.getError_code()));
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onComplete(String response) {
		activity.handler.sendEmptyMessage(1);
	}

}// end of SinaShareCallback
