/*
 * Holds the Weibo access token in a shared static field and wraps the SDK calls that need it. Most
 * entry points first restore the token from the weibo_preference SharedPreferences when the field
 * is null, and request methods proceed only with a valid session. saveToken, called from
 * WeiboAuthListener after a valid login, writes the token and its expiry; logout clears both the
 * preferences and the field.
 */
package com.lanrimex.lepai.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 第三方授权登录工具.
 */
public class WeiboSession {

	static com.weibo.sdk.android.Oauth2AccessToken accessToken;
	public static final String TAG = WeiboSession.class.getSimpleName();

	public static String getToken(Activity context) {
		if (context != null) {
			if (accessToken == null) {
				restoreSession(context);
			}
			// Returns the token without checking isSessionValid, so a token set by an
			// authorization that was not valid can still be returned.
			if (accessToken != null) {
				return accessToken.getToken();
			}
		}
		return null;
	}

	public static void login(Activity context, com.weibo.sdk.android.sso.SsoHandler service,
			LoginCallback callback) {
		if (context != null) {
			// The listener writes any completed result into accessToken.
			service.authorize(new WeiboAuthListener(context, callback));
		}
	}

	public static void requestAccountInfo(Activity context,
			com.weibo.sdk.android.net.RequestListener listener) {
		if (accessToken == null) {
			restoreSession(context);
		}
		// accessToken.isSessionValid() gates every request; calls are silently dropped when it returns false.
		if (accessToken != null && accessToken.isSessionValid()) {
			new com.weibo.sdk.android.api.AccountAPI(accessToken).getUid(listener);
		}
	}

	public static void requestUserInfoById(Activity context,
			com.weibo.sdk.android.net.RequestListener listener, String uid) {
		long id;
		try {
			// A non-numeric uid ends the call before any session lookup.
			id = Long.parseLong(uid);
		} catch (NumberFormatException e) {
			return;
		}
		if (accessToken == null) {
			restoreSession(context);
		}
		if (accessToken != null && accessToken.isSessionValid()) {
			new com.weibo.sdk.android.api.UsersAPI(accessToken).show(id, listener);
		}
	}

	public static void postStatus(Activity context, String content,
			String picPath, com.weibo.sdk.android.net.RequestListener listener) {

		if (context != null) {
			if (accessToken == null) {
				restoreSession(context);
			}
			if (accessToken != null && accessToken.isSessionValid()) {
				// An empty picPath posts text only; otherwise the picture at picPath is uploaded
				// with the text.
				if (TextUtils.isEmpty(picPath)) {
					new com.weibo.sdk.android.api.StatusesAPI(accessToken).update(content, listener);
				} else {
					new com.weibo.sdk.android.api.StatusesAPI(accessToken).upload(content, picPath, "", "", listener);
				}

			}
		}
	}

	public static boolean isLoggedIn(Context context) {
		if (accessToken == null) {
			restoreSession(context);
		}
		// True only for a token that exists and reports a valid session.
		return accessToken != null && accessToken.isSessionValid();
	}

	/** 保存当前授权的token和过期时间. */
	static void saveToken(Activity activity) {
		if (accessToken != null) {
			SharedPreferences sp = activity.getSharedPreferences("weibo_preference",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("access_token", accessToken.getToken());
			// Expiry is stored as the absolute millisecond time from getExpiresTime, which
			// restoreSession compares with the current time.
			editor.putLong("expires_time", accessToken.getExpiresTime());
			editor.commit();
		}
	}

	public static void logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences("weibo_preference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clears every key in weibo_preference, then drops the in-memory token, so the next call
		// finds nothing to restore.
		editor.clear().commit();
		accessToken = null;
	}

	private static void restoreSession(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(
					"weibo_preference", Context.MODE_PRIVATE);
			// Without a saved expiry nothing is restored; the token string defaults to empty when
			// absent.
			if (sp.contains("expires_time")) {
				long expiresTime = sp.getLong("expires_time", 0L);
				long curTime = TimeUtil.currentTimeMillis();
				// A saved token is restored only while unexpired; otherwise accessToken stays null.
				if (expiresTime >= curTime) {
					accessToken = new com.weibo.sdk.android.Oauth2AccessToken();
					accessToken.setToken(sp.getString("access_token", ""));
					accessToken.setExpiresTime(expiresTime);
				}
			}
		}
	}
}
