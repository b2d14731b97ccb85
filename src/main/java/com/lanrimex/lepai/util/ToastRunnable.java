/*
 * Drives the toast queue on the main looper: each run removes the message just shown, shows the
 * next queued one, and reposts itself one second later. It stops once the queue is empty, until
 * ToastUtil posts a new runner.
 */
package com.lanrimex.lepai.util;

import android.os.Handler;
import android.widget.Toast;

import com.lanrimex.lepai.BeautyApplication;

/**
 * 显示Toast.
 */
final class ToastRunnable implements Runnable {

	private final BeautyApplication app;

	private final Handler handler;

	ToastRunnable(BeautyApplication app, Handler handler) {
		this.app = app;
		this.handler = handler;
	}

	@Override
	public void run() {
		synchronized (ToastUtil.toastQueue) {
			ToastUtil.dismissCurrentToast();
			if (!ToastUtil.toastQueue.isEmpty()) {
				ToastUtil.currentToast = ToastUtil.toastQueue.get(0);
				Toast.makeText(app, ToastUtil.currentToast, Toast.LENGTH_SHORT).show();
				handler.postDelayed(this, 1000);
			}
		}
	}
}
