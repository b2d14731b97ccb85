/*
 * Ticks the preview's Weibo sync checkbox once a login reports success; nothing else here reacts
 * to the login.
 */
package com.lanrimex.lepai.media;

import com.lanrimex.lepai.util.LoginCallback;

final class WeiboLoginListener implements LoginCallback {

	final ImagePreviewActivity activity;

	WeiboLoginListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public final void onLoginSuccess() {
		activity.syncWeiboCheck.setChecked(true);
	}
}
