package com.baidu.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Blocks the broadcast for up to 5 s while holding the receiver's monitor, giving the new
 * connection time to start. Nothing calls notify.
 */
class KeepAliveReceiver extends BroadcastReceiver {

	final PushManager service;

	KeepAliveReceiver(PushManager service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (service.keepAliveReceiver) {
			service.ensureConnected();
			try {
				service.keepAliveReceiver.wait(5000);
			} catch (InterruptedException e) {
			}
		}
	}

}
