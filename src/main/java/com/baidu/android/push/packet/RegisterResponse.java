package com.baidu.android.push.packet;

import org.json.JSONObject;

/** {ret, token, time}: ret 0 is success; time is the server's clock for type 1 messages. */
public class RegisterResponse extends Packet {

	RegisterResponse(JSONObject body) {
		super(1, body);
	}

	public boolean isSuccess() {
		return body.optInt("ret", -1) == 0;
	}

	public String getToken() {
		// An empty string, not null, when no token was sent, so check isSuccess() first.
		return body.optString("token");
	}

	public long getServerTime() {
		// 0 when time is missing.
		return body.optLong("time");
	}
}
