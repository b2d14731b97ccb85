package com.lanrimex.lepai.media;

/**
 * Result of posting the uploaded photo to Sina Weibo: message 4 done, 5 failed.
 */
final class WeiboShareListener implements com.weibo.sdk.android.net.g {

	final ImagePreviewActivity activity;

	WeiboShareListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public final void a(String response) {
		activity.handler.sendEmptyMessage(4);
	}

	public final void a(com.weibo.sdk.android.l e) {
		activity.handler.sendEmptyMessage(5);
	}
}
