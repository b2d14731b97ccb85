/*
 * Keeps the client's persistent state in one JSONObject held in memory and mirrored to the private
 * file .vspush. The file is encrypted through PacketCipher whenever create supplies a cipher. init
 * must run first: it loads the file once, falls back to an empty object, and moves older per-type
 * timestamp keys into the "status" array. Token, app id and unique id are string keys, while
 * "status" holds {type, last} entries. PushConnection resets these on registration, and PushThread
 * uses them to skip messages no newer than the last one seen.
 */
package com.baidu.android.push;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.android.push.crypto.PacketCipher;
import com.baidu.android.push.packet.PushMessagePacket;

public class PushStorage {
	private static JSONObject data = null;
	private static Context context = null;

	/**
	 * The whole file is read with one read sized by available(). A missing, unreadable or
	 * unparseable file leaves data null, which init replaces with an empty object.
	 */
	private static void load() {
		FileInputStream input = null;
		try {
			input = context.openFileInput(".vspush");
			byte[] bytes = new byte[input.available()];
			input.read(bytes);
			byte[] buffer = decrypt(bytes);
			data = new JSONObject(new String(buffer, "UTF-8"));
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	/**
	 * Rewrites the whole file from the in-memory object on each call; write errors are only
	 * logged, leaving memory ahead of the file until the next successful save.
	 */
	private static synchronized void save() {
		FileOutputStream output = null;
		try {
			output = context.openFileOutput(".vspush", Context.MODE_PRIVATE);
			output.write(encrypt(data.toString().getBytes("UTF-8")));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	/**
	 * When create gives no cipher, bytes pass through unchanged in both directions.
	 */
	private static byte[] decrypt(byte[] bytes) {
		PacketCipher decoder = PacketCipher.create();
		if (decoder != null) {
			return decoder.decrypt(bytes);
		}
		return bytes;
	}

	private static byte[] encrypt(byte[] bytes) {
		PacketCipher encoder = PacketCipher.create();
		if (encoder != null) {
			return encoder.encrypt(bytes);
		}
		return bytes;
	}

	/**
	 * Each mutator saves at once; all these accessors assume init has set data.
	 */
	public static void remove(String key) {
		data.remove(key);
		save();
	}

	public static boolean contains(String key) {
		return data.has(key);
	}

	public static void putString(String key, String value) {
		try {
			data.put(key, value);
			save();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing key throws JSONException, which is swallowed, so absent keys yield defaultValue.
	 */
	public static String getString(String key, String defaultValue) {
		String value = null;
		try {
			value = data.getString(key);
		} catch (JSONException e) {
			;
		}
		return value != null ? value : defaultValue;
	}

	/**
	 * Only the first call loads; later calls do nothing, even with another context.
	 */
	public static synchronized void init(Context context) {
		if (PushStorage.context == null) {
			PushStorage.context = context;
			load();
			if (data == null) {
				data = new JSONObject();
			}
			migrateStatus();
		}
	}

	/**
	 * If "status" is absent, it moves the values under statusKey(1) and statusKey(0) into the
	 * array as longs, removes the old keys and saves. Example: a stored "1500" under statusKey(1)
	 * becomes {type:1, last:1500}.
	 */
	private static void migrateStatus() {
		if (data.has("status"))
			return;
		try {
			JSONArray statusRecord = new JSONArray();
			if (data.has(PushMessagePacket.statusKey(1))) {
				JSONObject msg = new JSONObject();
				msg.put("type", 1);
				msg.put("last", Long.parseLong(getString(PushMessagePacket.statusKey(1), "0")));
				statusRecord.put(msg);
			}
			if (data.has(PushMessagePacket.statusKey(0))) {
				JSONObject notice = new JSONObject();
				notice.put("type", 0);
				notice.put("last", Long.parseLong(getString(PushMessagePacket.statusKey(0), "0")));
				statusRecord.put(notice);
			}
			data.put("status", statusRecord);
			data.remove(PushMessagePacket.statusKey(1));
			data.remove(PushMessagePacket.statusKey(0));
			save();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * After this, getLastTime returns 0 for every type until updateLastTime records one.
	 */
	public static void resetStatus() {
		JSONArray statusRecord = new JSONArray();
		try {
			data.put("status", statusRecord);
			save();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "last" from the first entry whose type matches. A missing array, an entry without
	 * "last" or no matching entry gives 0, so any positive timestamp counts as new.
	 */
	public static long getLastTime(long type) {
		try {
			JSONArray statusRecord = data.getJSONArray("status");
			for (int i = 0; i < statusRecord.length(); ++i) {
				JSONObject status = statusRecord.getJSONObject(i);
				if (status.optLong("type", -1) == type) {
					return status.optLong("last");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Updates the first matching entry in place or appends a new one inside data's own array, then
	 * saves. If "status" is missing, the JSONException skips the save and nothing is recorded.
	 */
	public static void updateLastTime(long type, long last) {
		boolean updated = false;
		boolean failed = false;
		try {
			JSONArray statusRecord = data.getJSONArray("status");
			for (int i = 0; i < statusRecord.length(); ++i) {
				JSONObject status = statusRecord.getJSONObject(i);
				if (status.optLong("type", -1) == type) {
					status.put("last", last);
					updated = true;
					break;
				}
			}
			if (!updated) {
				JSONObject status = new JSONObject();
				status.put("type", type);
				status.put("last", last);
				statusRecord.put(status);
			}
		} catch (JSONException e) {
			failed = true;
			e.printStackTrace();
		} finally {
			// nothing is written back when the status record could not be updated
			if (!failed) {
				save();
			}
		}
	}
	
	/**
	 * Returns null, after logging, when the key is missing or not an array.
	 */
	public static JSONArray getArray(String key) {
		JSONArray arr = null;
		try {
			arr = data.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arr;
	}

	/**
	 * The id is generated once as apikey + "_" + a random UUID and persisted; later calls return
	 * the stored id even with a different apikey. On a JSON error the apikey itself is returned.
	 */
	public static String getUniqueId(String apikey) {
		String id = apikey;
		try {
			if (!data.has("unique_id")) {
				String generated = apikey + "_" + UUID.randomUUID().toString();
				data.put("unique_id", generated);
				save();
			}
			id = data.getString("unique_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
}
