/*
 * Login callback for the Sina toggle. On success it reaches the share screen's handler through the
 * toggle listener and posts message 0.
 */
package com.lanrimex.lepai;

import com.lanrimex.lepai.util.LoginCallback;

final class ShareSinaLoginCallback implements LoginCallback {

	final ShareSinaToggleListener sinaListener;

	ShareSinaLoginCallback(ShareSinaToggleListener listener) {
		this.sinaListener = listener;
	}

	public final void onLoginSuccess() {
		this.sinaListener.activity.handler.sendEmptyMessage(0);
	}

}
