/*
 * Client heartbeat frame of type 3 whose JSON body holds only the token.
 */
package com.baidu.android.push.packet;

/** {token} */
public class HeartbeatPacket extends Packet {

	public HeartbeatPacket(String token) {
		super(3, body("token", token));
	}
}
