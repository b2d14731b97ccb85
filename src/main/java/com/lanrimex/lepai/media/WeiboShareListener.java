package com.lanrimex.lepai.media;

/**
 * Result of posting the uploaded photo to Sina Weibo: message 4 done, 5 failed.
 */
final class WeiboShareListener implements com.weibo.sdk.android.net.RequestListener {

	final ImagePreviewActivity activity;

	WeiboShareListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * The response is not read. The handler delivers the result on its own thread.
	 */
	public final void onComplete(String response) {
		activity.handler.sendEmptyMessage(4);
	}

	public final void onError(com.weibo.sdk.android.WeiboException e) {
		activity.handler.sendEmptyMessage(5);
	}
}
