package com.lanrimex.lepai;

import com.lanrimex.lepai.util.LoginCallback;

final class NetworkCheckCallback implements LoginCallback {

	final ShareSinaToggleListener sinaListener;

	NetworkCheckCallback(ShareSinaToggleListener listener) {
		this.sinaListener = listener;
	}

	public final void onLoginSuccess() {
		this.sinaListener.activity.handler.sendEmptyMessage(0);
	}

}
