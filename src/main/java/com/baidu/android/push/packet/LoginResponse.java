package com.baidu.android.push.packet;

import org.json.JSONObject;

/** {ret}: 0 success, 1 failed, 2 the token is not valid. */
public class LoginResponse extends Packet {

	LoginResponse(JSONObject body) {
		super(2, body);
	}

	public boolean isSuccess() {
		return body.optInt("ret", -1) == 0;
	}

	public boolean isTokenInvalid() {
		// A missing ret reads as -1, so it is neither success nor an invalid token.
		return body.optInt("ret", -1) == 2;
	}
}
