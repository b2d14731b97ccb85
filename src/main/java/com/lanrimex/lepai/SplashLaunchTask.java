/*
 * Runnable that first calls waitForInitThread. Unless the splash screen was stopped, it then opens
 * the hunting screen. It finishes the splash screen in every case.
 */
package com.lanrimex.lepai;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.LinearLayout;

final class SplashLaunchTask implements Runnable {

	final SplashActivity activity;

	SplashLaunchTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((BeautyApplication)activity.getApplication()).waitForInitThread();
		if (activity.stopped != true) {
			// Collapses the fake status view to 1 by 0 pixels and drops fullscreen, so the real
			// status bar shows again before the next screen opens.
			if (activity.fakeStatusView != null) {
				activity.fakeStatusView.setLayoutParams(new LinearLayout.LayoutParams(1, 0));
			}
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Intent intent = new Intent(activity.getApplicationContext(),
					BeautyHunting.class);
			// Passes the splash screen's status bar height on as the statusbar_height extra.
			intent.putExtra("statusbar_height", activity.statusBarHeight);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		activity.finish();
	}// end of run

}
