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
	static com.weibo.sdk.android.a_2 accessToken;
	public static final String TAG = WeiboSession.class.getSimpleName();

	public static String getToken(Activity context) {
		if (context != null) {
			if (accessToken == null) {
				restoreSession(context);
			}
			if (accessToken != null) {
				return accessToken.b();
			}
		}
		return null;
	}

	public static void login(Activity context, com.weibo.sdk.android.b.a_2 service,
			LoginCallback callback) {
		if (context != null) {
			service.a(new WeiboAuthListener(context, callback));
		}
	}

	public static void requestAccountInfo(Activity context,
			com.weibo.sdk.android.net.g listener) {
		if (accessToken == null) {
			restoreSession(context);
		}
		// accessToken.a() gates every request; calls are silently dropped when it returns false.
		if (accessToken != null && accessToken.a()) {
			new com.weibo.sdk.android.a.a_2(accessToken).a(listener);
		}
	}

	public static void requestUserInfoById(Activity context,
			com.weibo.sdk.android.net.g listener, String uid) {
		long id;
		try {
			// A uid that is not numeric ends the request without notifying the listener.
			id = Long.parseLong(uid);
		} catch (NumberFormatException e) {
			return;
		}
		if (accessToken == null) {
			restoreSession(context);
		}
		if (accessToken != null && accessToken.a()) {
			new com.weibo.sdk.android.a.c(accessToken).a(id, listener);
		}
	}

	public static void postStatus(Activity context, String content,
			String picPath, com.weibo.sdk.android.net.g listener) {

		if (context != null) {
			if (accessToken == null) {
				restoreSession(context);
			}
			if (accessToken != null && accessToken.a()) {
				if (TextUtils.isEmpty(picPath)) {
					new com.weibo.sdk.android.a.b_2(accessToken).a(content, listener);
				} else {
					new com.weibo.sdk.android.a.b_2(accessToken).a(content, picPath, "", "", listener);
				}

			}
		}
	}

	public static boolean isLoggedIn(Context context) {
		if (accessToken == null) {
			restoreSession(context);
		}
		return accessToken != null && accessToken.a();
	}

	/** 保存当前授权的token和过期时间. */
	static void saveToken(Activity activity) {
		if (accessToken != null) {
			SharedPreferences sp = activity.getSharedPreferences("weibo_preference",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("access_token", accessToken.b());
			// Only the token and expiry time are persisted.
			editor.putLong("expires_time", accessToken.d());
			editor.commit();
		}
	}

	public static void logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences("weibo_preference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing the preferences also clears any other keys stored in "weibo_preference".
		editor.clear().commit();
		accessToken = null;
	}

	private static void restoreSession(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(
					"weibo_preference", Context.MODE_PRIVATE);
			if (sp.contains("expires_time")) {
				long expiresTime = sp.getLong("expires_time", 0L);
				long curTime = TimeUtil.currentTimeMillis();
				// A saved token is restored only while unexpired; otherwise accessToken stays null.
				if (expiresTime >= curTime) {
					accessToken = new com.weibo.sdk.android.a_2();
					// The token is restored with an empty-string default in case the key is
					// missing.
					accessToken.c(sp.getString("access_token", ""));
					accessToken.a(expiresTime);
				}
			}
		}
	}
}
