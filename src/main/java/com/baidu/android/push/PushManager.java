/*
 * startService saves the app settings, registers the connectivity and keep-alive receivers and
 * starts a PushThread. The thread reports back through ConnectionCallback and TokenListener.
 * Alarms are all set through one KEEP_ALIVE PendingIntent, which the keep-alive receiver turns
 * into ensureConnected. On disconnect the thread is dropped and a randomised reconnect alarm is
 * set; stop unregisters the receivers and drops the thread.
 */
package com.baidu.android.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.Random;

/**
 * Process singleton that owns the push thread and the alarms, and relays tokens and messages to
 * the main looper. Its receivers are registered on the first context passed in, at each start.
 */
public class PushManager implements TokenListener, ConnectionCallback {

	Context context;
	private ConnectivityManager connectivity = null;
	private AlarmManager alarmManager = null;
	private PushThread thread = null;
	private String uniqueId;
	private int appId = 0;
	private String secret;
	private Map tags = null;
	private Random random = new Random();
	private Handler handler;

	String messageAction;
	String tokenAction;

	/**
	 * Guards startService and stop so receivers are registered and unregistered once per start.
	 */
	private boolean started = false;

	private BroadcastReceiver networkReceiver = new ConnectivityReceiver(this);
	BroadcastReceiver keepAliveReceiver = new KeepAliveReceiver(this);
	private Handler.Callback handlerCallback = new MessageHandler(this);

	private PushManager(Context context) {
		this.context = context;
		this.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// MessageHandler runs on the main thread through this handler, so broadcasts to the app
		// are sent from there rather than from PushThread.
		this.handler = new Handler(context.getMainLooper(), handlerCallback);
	}

	private static PushManager instance = null;

	/**
	 * Synchronized so concurrent first calls create a single instance; context arguments on later
	 * calls are ignored.
	 */
	public static synchronized PushManager getInstance(Context context) {
		if (PushManager.instance == null) {
			PushManager.instance = new PushManager(context);
		}
		return PushManager.instance;
	}

	/**
	 * FLAG_CANCEL_CURRENT with request code 0 replaces the previous KEEP_ALIVE PendingIntent, so
	 * each call supersedes the earlier alarm. ELAPSED_REALTIME_WAKEUP wakes the device and is
	 * unaffected by wall-clock changes.
	 */
	private void scheduleAlarm(long delay) {
		if (Config.debug) {
			Log.d("BaiduPush", "scheduled to after " + delay + "ms");
		}
		Intent intent = new Intent("com.baidu.android.push.intent.KEEP_ALIVE");
		intent.setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		long alarmTime = SystemClock.elapsedRealtime() + delay;
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pi);
	}

	/**
	 * Starts a thread only when none is held or the held one has finished, so repeated calls do
	 * not open parallel connections.
	 */
	private synchronized void startThread() {
		if (this.thread == null
				|| !this.thread.isAlive()) {
			this.thread = new PushThread(uniqueId, appId, secret,
					tags, this, this);
			this.thread.start();
		}
	}

	/**
	 * Also cancels the pending KEEP_ALIVE alarm, using a PendingIntent built the same way
	 * scheduleAlarm builds it so the cancel matches. It does nothing when no thread is held.
	 */
	private synchronized void stopThread() {
		if (this.thread != null) {
			this.thread.interrupt();
			this.thread.detach();
			this.thread = null;

			Intent intent = new Intent(
					"com.baidu.android.push.intent.KEEP_ALIVE");
			intent.setPackage(context.getPackageName());
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(pi);
		}
	}

	private boolean isNetworkConnected() {
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		return false;
	}

	/**
	 * Called by both receivers. A thread that ended through onDisconnected was already set to null
	 * by stopThread, so the next broadcast starts a fresh one.
	 */
	final void ensureConnected() {
		if (thread == null && isNetworkConnected()) {
			startThread();
		}
	}

	/**
	 * Only the first call after construction or after stop takes effect; later calls keep the
	 * earlier settings. PushStorage.init runs first because getUniqueId and the thread's connect
	 * read its data.
	 */
	public synchronized int startService(int appid, String apikey,
			String messageAction, String tokenAction, String secret, Map tags) {
		if (!started) {
			PushStorage.init(context);
			context.registerReceiver(this.networkReceiver, new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE"));
			context.registerReceiver(this.keepAliveReceiver, new IntentFilter(
					"com.baidu.android.push.intent.KEEP_ALIVE"));
			this.appId = appid;
			this.uniqueId = PushStorage.getUniqueId(apikey);
			this.messageAction = messageAction;
			this.tokenAction = tokenAction;
			this.secret = secret;
			this.tags = tags;
			startThread();
			started = true;
		}
		return 3;
	}

	@Override
	public void onConnected() {
		// The first keep-alive alarm is set five minutes out, the same as PushThread's idle read
		// timeout.
		scheduleAlarm(5 * 60 * 1000);
	}

	@Override
	public void scheduleWakeup(long delay) {
		scheduleAlarm(delay);
	}

	@Override
	public void onToken(String token) {
		handler.obtainMessage(2, token).sendToTarget();
	}

	@Override
	public void onDisconnected() {
		// stopThread runs first because it cancels the KEEP_ALIVE alarm, which would otherwise
		// remove the reconnect alarm set next.
		stopThread();
		// The delay is uniform over 60 000–179 999 ms: nextInt(120000) gives 0–119 999, and 60 000
		// is added.
		scheduleAlarm((random.nextInt(120 * 1000) + 60 * 1000));
	}

	@Override
	public void onMessage(String message) {
		handler.obtainMessage(1, message).sendToTarget();
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException; it is
	 * ignored so stopThread is still reached.
	 */
	public synchronized void stop() {
		if (started) {
			try {
				context.unregisterReceiver(keepAliveReceiver);
			} catch (IllegalArgumentException e) {
				;
			}
			try {
				context.unregisterReceiver(networkReceiver);
			} catch (IllegalArgumentException e) {
				;
			}
			stopThread();
			started = false;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
}
