/*
 * Runs one connection session: connect, then a read loop, then close followed by onDisconnected.
 * The loop ends when the socket fails, a heartbeat goes unanswered or the thread is interrupted.
 * Reads wait up to five minutes; a timeout sends a heartbeat and shortens the wait to ten seconds
 * until a heartbeat ack arrives. Each handled packet also reschedules the manager's wakeup alarm
 * to the wait then in force. New push messages that pass the tag filter go to the callback.
 */
package com.baidu.android.push;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;

import com.baidu.android.push.packet.Packet;
import com.baidu.android.push.packet.PushMessagePacket;

public class PushThread extends Thread {

	private String uniqueId;
	private int appId;
	private String secret;
	private Map tags;

	private ConnectionCallback callback;
	private TokenListener tokenListener;
	/**
	 * volatile because detach reads it from the manager's thread while run assigns it here.
	 */
	private volatile PushConnection connection;

	public PushThread(String uniqueId, int appId, String secret, Map tags,
			ConnectionCallback callback, TokenListener tokenListener) {
		this.uniqueId = uniqueId;
		this.appId = appId;
		this.secret = secret;
		this.tags = tags;
		this.callback = callback;
		this.tokenListener = tokenListener;
	}

	private void scheduleWakeup(long delay) {
		if (callback != null) {
			callback.scheduleWakeup(delay);
		}
	}

	private void notifyMessage(String message) {
		if (callback != null) {
			callback.onMessage(message);
		}
	}

	private void onConnected() {
		if (callback != null) {
			callback.onConnected();
		}
	}

	private void onDisconnected() {
		if (callback != null) {
			callback.onDisconnected();
		}
	}

	/**
	 * Drops the callback so a stopped thread can no longer reach the manager, and closes its
	 * connection so a read blocked on it ends instead of taking in pushes that nobody receives.
	 */
	public void detach() {
		callback = null;
		if (connection != null) {
			connection.close();
		}
	}

	@Override
	public void run() {
		connection = new PushConnection(uniqueId, appId, secret,
				tags, tokenListener);
		// A failed connect also ends in onDisconnected, which makes the manager clear this thread
		// and set a reconnect alarm.
		if (!connection.connect()) {
			connection.close();
			onDisconnected();
			return;
		}
		onConnected();
		boolean heartbeat = false;
		while (!Thread.currentThread().isInterrupted()) {
			try {
				// Ten seconds while a heartbeat awaits its ack, five minutes otherwise.
				Packet packet = connection
						.readPacketWithTimeout(heartbeat ? 10 * 1000
								: 5 * 60 * 1000);
				// A null packet, of a type this client does not know, is skipped.
				switch (packet == null ? 0 : packet.getType()) {
				case 4:
					heartbeat = false;
					break;
				case 5:
					PushMessagePacket message = (PushMessagePacket) packet;
					long timestamp = message.getTimestamp();
					long type = message.getMessageType();
					// Messages no newer than the last stored time for their type are dropped. The
					// new time is stored before the tag check, so a message rejected by tags still
					// counts as seen. Example: with last 1000, timestamp 1000 is ignored and 1001
					// is stored.
					if (timestamp > PushStorage.getLastTime(type)) {
						PushStorage.updateLastTime(type, timestamp);
						Map extras = message.getExtras();
						boolean matched = true;
						// Non-empty extras must all match: each key must be in tags with an equal
						// value, and null tags reject the message. Example: extras {a:1} with tags
						// {a:1, b:2} pass, while {a:3} fails.
						if (extras != null && extras.size() != 0) {
							matched = (tags != null);
							Iterator iter = extras.keySet().iterator();
							while (iter.hasNext()) {
								String key = (String) iter.next();
								if (tags == null
										|| !(tags.containsKey(key) && extras
												.get(key).equals(tags
												.get(key)))) {
									matched = false;
									break;
								}
							}
						}
						if (matched)
							notifyMessage(message
									.getMessage());
					}
					break;
				}
				// Every handled packet pushes the manager's alarm out to match the read timeout
				// now in force.
				scheduleWakeup(heartbeat ? (10 * 1000) : (5 * 60 * 1000));
				continue;
			} catch (SocketTimeoutException e) {
				// The first timeout sends a heartbeat and keeps reading; a second timeout after it
				// falls through to break. A failed heartbeat write leaves heartbeat false, so the
				// loop retries with the long wait.
				if (!heartbeat) {
					try {
						connection.sendKeepAlive();
						heartbeat = true;
					} catch (IOException writeError) {
						Log.w("BaiduPush", "write exception, exit.", e);
					}
					continue;
				} else {
					Log.w("BaiduPush", "timeout after heartbeat, close connectoin");
				}
			} catch (IOException e) {
				// Other I/O errors end the session, including the one readPacket raises for an
				// empty or invalid packet.
				e.printStackTrace();
			}
			break;
		}
		// Reached on every loop exit; once detach has cleared the callback, onDisconnected does
		// nothing.
		connection.close();
		onDisconnected();
	}
}
