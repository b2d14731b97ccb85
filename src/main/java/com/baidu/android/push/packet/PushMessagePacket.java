package com.baidu.android.push.packet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** {time, type, extras, msg}: type 1 a message, 0 a notice; extras are string pairs. */
public class PushMessagePacket extends Packet {

	PushMessagePacket(JSONObject body) {
		super(5, body);
	}

	/** The key under which older versions kept the last time of a message type. */
	public static String statusKey(int type) {
		return "last_time_" + type;
	}

	public long getTimestamp() {
		// 0 when time is missing.
		return body.optLong("time");
	}

	public long getMessageType() {
		return body.optLong("type");
	}

	public Map getExtras() {
		// Null when extras is absent or not an object. An empty object gives an empty map.
		JSONObject extras = body.optJSONObject("extras");
		if (extras == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
			String key = keys.next();
			// Non-string values come back in their string form.
			map.put(key, extras.optString(key));
		}
		return map;
	}

	public String getMessage() {
		// An empty string, not null, when msg is missing.
		return body.optString("msg");
	}
}
