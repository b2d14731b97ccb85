package com.lanrimex.lepai;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.UserDetailInfo;
import com.lanrimex.lepai.model.UserDetailModel;
import com.lanrimex.lepai.model.json.JSONLoginResponse;

/**
 * The signed-in user, kept in SharedPreferences: the uid that Login.php answered, the third-party
 * access token that every request sends back as "token", where the login came from, and the
 * nickname and gender shown in the app.
 */
public final class IdentityManager {

	private static IdentityManager instance = null;

	private final Context context;
	private final SharedPreferences prefs;

	private IdentityManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("identity", Context.MODE_PRIVATE);
	}

	public static synchronized IdentityManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new IdentityManager(appContext);
		}
		return instance;
	}

	public final String getUid() {
		return prefs.getString("uid", null);
	}

	public final String getToken() {
		return prefs.getString("token", null);
	}

	public final String getNickName() {
		return prefs.getString("nick_name", null);
	}

	/** "1" male, "0" female. */
	public final String getGender() {
		return prefs.getString("gender", null);
	}

	/** Where the login came from: "qq", "sina" or "baidu". */
	public final String getType() {
		return prefs.getString("type", null);
	}

	/** The third-party id of the login (the QQ openid for "qq"). */
	public final String getOpenId() {
		return prefs.getString("open_id", null);
	}

	public final boolean isLoggedIn() {
		return !TextUtils.isEmpty(getUid());
	}

	public final void saveLogin(JSONLoginResponse response, String appId, String token, String loginFrom) {
		prefs.edit().putString("uid", response.getUid()).putString("token", token)
				.putString("nick_name", response.getNickName()).putString("gender", response.getGender())
				.putString("type", loginFrom).putString("open_id", appId).commit();
	}

	public final void logout(Context context) {
		prefs.edit().clear().commit();
	}

	/** A login without a nickname never finished registration: it is dropped at start. */
	public final void logoutIfProfileIncomplete(Context context) {
		if (isLoggedIn() && TextUtils.isEmpty(getNickName())) {
			logout(context);
		}
	}

	/** Reloads the nickname and gender from the user's profile (Search.php req_type=4). */
	public final void syncFromServer(Context context) {
		if (!isLoggedIn()) {
			return;
		}
		final UserDetailModel[] model = new UserDetailModel[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				UserDetailInfo info = model[0].getUserDetail();
				if (msg.what == 6 && info != null && TextUtils.equals(info.getUid(), getUid())) {
					prefs.edit().putString("nick_name", info.getNickName())
							.putString("gender", info.getGender()).commit();
				}
			}
		};
		model[0] = new UserDetailModel(context, handler, getUid(), 0);
		ModelMsgCenter.getInstance().sendRequest(context, model[0]);
	}
}
