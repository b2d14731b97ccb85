/*
 * Receives the Weibo SDK's authorization results. On completion it stores a new token in
 * WeiboSession; when that token is valid, it runs the LoginCallback and saves the token. Cancel
 * and error results post toast tasks to the activity's UI thread.
 */
package com.lanrimex.lepai.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** 新浪微博授权回调监听器. */
final class WeiboAuthListener implements com.weibo.sdk.android.WeiboAuthListener {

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
	public void onCancel() {
		activity.runOnUiThread(new WeiboCancelTask(this));
	}

	@Override
	public void onComplete(Bundle values) {
		// Missing keys give null strings, which go straight into the token object.
		String token = values.getString("access_token");
		String expires = values.getString("expires_in");
		// The session is replaced even when isSessionValid() is false, so a rejected result overwrites
		// the previous one.
		WeiboSession.accessToken = new com.weibo.sdk.android.Oauth2AccessToken(token, expires);
		if (WeiboSession.accessToken.isSessionValid()) {
			// The callback runs before the token is saved to preferences.
			callback.onLoginSuccess();
			WeiboSession.saveToken(activity);
		}
	}

	@Override
	public void onError(com.weibo.sdk.android.WeiboDialogError e) {
		// Both error paths end in the same failure toast.
		Log.e(WeiboSession.TAG, "onError-jdoe-", e);
		activity.runOnUiThread(new WeiboErrorTask(this));
	}

	@Override
	public void onWeiboException(com.weibo.sdk.android.WeiboException e) {
		Log.e(WeiboSession.TAG, "onWeiboException-jdoe-", e);
		activity.runOnUiThread(new WeiboExceptionTask(this));
	}

}
