package com.lanrimex.lepai.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** 新浪微博授权回调监听器. */
final class WeiboAuthListener implements com.weibo.sdk.android.g {

	/** 新浪微博登陆所在的Activity界面. */
	private final Activity activity;

	/** 新浪微博登陆成功后的回调操作. */
	private final LoginCallback callback;

	/**
	 * 构造一个新的监听新浪微博授权登陆的回调监听器.
	 * 
	 * @param activity
	 *            新浪微博登陆所在的Activity界面.
	 * @param callback
	 *            新浪微博登陆成功后的回调操作.
	 */
	WeiboAuthListener(Activity activity, LoginCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void a() {
		// Cancel and error callbacks show toasts on the UI thread, since they may arrive off it.
		activity.runOnUiThread(new WeiboCancelTask(this));
	}

	@Override
	public void a(Bundle values) {
		String token = values.getString("access_token");
		String expires = values.getString("expires_in");
		// The session is replaced even when accessToken.a() is false, so a rejected result overwrites
		// the previous one.
		WeiboSession.accessToken = new com.weibo.sdk.android.a_2(token, expires);
		if (WeiboSession.accessToken.a()) {
			// The callback runs before the token is saved.
			callback.onLoginSuccess();
			WeiboSession.saveToken(activity);
		}
	}

	@Override
	public void a(com.weibo.sdk.android.k e) {
		Log.e(WeiboSession.TAG, "onError-jdoe-", e);
		activity.runOnUiThread(new WeiboErrorTask(this));
	}

	@Override
	public void a(com.weibo.sdk.android.l e) {
		Log.e(WeiboSession.TAG, "onWeiboException-jdoe-", e);
		activity.runOnUiThread(new WeiboExceptionTask(this));
	}

}
