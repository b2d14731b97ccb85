/*
 * Connection events PushThread reports; PushManager implements them to manage alarms, threads and
 * relayed messages.
 */
package com.baidu.android.push;

public interface ConnectionCallback {
	public void onConnected();

	public void scheduleWakeup(long delay);

	public void onMessage(String message);

	public void onDisconnected();
}
