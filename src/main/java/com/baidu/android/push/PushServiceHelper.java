/*
 * Public entry point that binds to the PushManager singleton and forwards start and stop to it.
 * The overloads differ only in whether they set the global debug flag and whether they pass tags,
 * which are null unless given. getToken returns the stored token, or null when none is stored.
 */
package com.baidu.android.push;

import android.content.Context;

import java.util.Map;

public class PushServiceHelper {

	private PushManager service = null;

	public PushServiceHelper(Context context) {
		service = PushManager.getInstance(context);
	}

	public String getToken() {
		return PushStorage.getString("token", null);
	}

	public int start(int appid, String apikey, String messageAction,
			String tokenAction, String secret) {
		return service.startService(appid, apikey, messageAction, tokenAction,
				secret, null);
	}

	public int start(int appid, String apikey, String messageAction,
			String tokenAction, String secret, boolean debug) {
		Config.debug = debug;
		return service.startService(appid, apikey, messageAction, tokenAction,
				secret, null);
	}

	public int start(int appid, String apikey, String messageAction,
			String tokenAction, String secret, boolean debug, Map kvpairs) {
		Config.debug = debug;
		return service.startService(appid, apikey, messageAction, tokenAction,
				secret, kvpairs);
	}

	public void stop() {
		service.stop();
	}

}
