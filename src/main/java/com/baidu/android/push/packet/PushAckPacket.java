package com.baidu.android.push.packet;

/** {time, type} of the message received. */
public class PushAckPacket extends Packet {

	public PushAckPacket(long timestamp, long messageType) {
		// Type 6. It echoes the time and type of the push message it answers.
		super(6, body("time", timestamp, "type", messageType));
	}
}
