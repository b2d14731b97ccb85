/*
 * Server's answer to a heartbeat, frame type 4, which Packet.read builds.
 */
package com.baidu.android.push.packet;

import org.json.JSONObject;

/** {ret}: 0 success. */
public class HeartbeatAckPacket extends Packet {

	HeartbeatAckPacket(JSONObject body) {
		super(4, body);
	}

	/**
	 * A missing or non-numeric ret falls back to -1, so it reads as failure.
	 */
	public boolean isSuccess() {
		return body.optInt("ret", -1) == 0;
	}
}
