package com.baidu.android.push.packet;

/** Asks for a token: {uid, appid, secret}. */
public class RegisterPacket extends Packet {

	public RegisterPacket(String uniqueId, int appId, String secret) {
		// Type 1. The server answers under the same type, read as RegisterResponse.
		super(1, body("uid", uniqueId, "appid", appId, "secret", secret));
	}
}
