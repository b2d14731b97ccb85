package com.baidu.android.push.packet;

import java.util.Map;

import org.json.JSONObject;

/** {uid, appid, secret, tags, token}; tags only when given. */
public class LoginPacket extends Packet {

	public LoginPacket(String uniqueId, int appId, String secret, Map tags, String token) {
		// put() with null stores nothing, which is how tags is left out when none are given.
		super(2, body("uid", uniqueId, "appid", appId, "secret", secret, "tags",
				tags == null ? null : new JSONObject(tags), "token", token));
	}
}
