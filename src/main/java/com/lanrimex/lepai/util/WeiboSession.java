package com.lanrimex.lepai.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 第三方授权登录工具.
 */
public class WeiboSession {

	/**
	 * The shared session is loaded lazily from preferences and replaced on login.
	 */
	static com.weibo.sdk.android.Oauth2AccessToken weibo;
	public static final String TAG = WeiboSession.class.getSimpleName();

	public static String getToken(Activity context) {
		if (context != null) {
			if (weibo == null) {
				restoreSession(context);
			}
			if (weibo != null) {
				return weibo.getToken();
			}
		}
		return null;
	}

	public static void login(Activity context, com.weibo.sdk.android.sso.SsoHandler service,
			LoginCallback callback) {
		if (context != null) {
			service.authorize(new WeiboAuthListener(context, callback));
		}
	}

	public static void requestAccountInfo(Activity context,
			com.weibo.sdk.android.net.RequestListener listener) {
		if (weibo == null) {
			restoreSession(context);
		}
		// weibo.isSessionValid() gates every request; calls are silently dropped when it returns false.
		if (weibo != null && weibo.isSessionValid()) {
			new com.weibo.sdk.android.api.AccountAPI(weibo).getUid(listener);
		}
	}

	public static void requestUserInfoById(Activity context,
			com.weibo.sdk.android.net.RequestListener listener, String uid) {
		long id;
		try {
			// A uid that is not numeric ends the request without notifying the listener.
			id = Long.parseLong(uid);
		} catch (NumberFormatException e) {
			return;
		}
		if (weibo == null) {
			restoreSession(context);
		}
		if (weibo != null && weibo.isSessionValid()) {
			new com.weibo.sdk.android.api.UsersAPI(weibo).show(id, listener);
		}
	}

	public static void postStatus(Activity context, String content,
			String picUrl, com.weibo.sdk.android.net.RequestListener listener) {

		if (context != null) {
			if (weibo == null) {
				restoreSession(context);
			}
			if (weibo != null && weibo.isSessionValid()) {
				if (TextUtils.isEmpty(picUrl)) {
					new com.weibo.sdk.android.api.StatusesAPI(weibo).update(content, listener);
				} else {
					new com.weibo.sdk.android.api.StatusesAPI(weibo).upload(content, picUrl, "", "", listener);
				}

			}
		}
	}

	public static boolean isLoggedIn(Context context) {
		if (weibo == null) {
			restoreSession(context);
		}
		return weibo != null && weibo.isSessionValid();
	}

	/** 保存当前授权的token和过期时间. */
	static void saveToken(Activity activity) {
		if (weibo != null) {
			SharedPreferences sp = activity.getSharedPreferences("weibo_preference",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("access_token", weibo.getToken());
			// Only the token and expiry time are persisted.
			editor.putLong("expires_time", weibo.getExpiresTime());
			editor.commit();
		}
	}

	public static void logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences("weibo_preference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing the preferences also clears any other keys stored in "weibo_preference".
		editor.clear().commit();
		weibo = null;
	}

	private static void restoreSession(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(
					"weibo_preference", Context.MODE_PRIVATE);
			if (sp.contains("expires_time")) {
				long expiresTime = sp.getLong("expires_time", 0L);
				long curTime = TimeUtil.currentTimeMillis();
				// A saved token is restored only while unexpired; otherwise weibo stays null.
				if (expiresTime >= curTime) {
					weibo = new com.weibo.sdk.android.Oauth2AccessToken();
					// The token is restored with an empty-string default in case the key is
					// missing.
					weibo.setToken(sp.getString("access_token", ""));
					weibo.setExpiresTime(expiresTime);
				}
			}
		}
	}
}
