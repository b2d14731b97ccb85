/*
 * Reacts to connectivity-change broadcasts by calling ensureConnected, which starts a push thread
 * only if none is held and a network is up.
 */
package com.baidu.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

	final PushManager service;

	ConnectivityReceiver(PushManager service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		this.service.ensureConnected();
	}

}
