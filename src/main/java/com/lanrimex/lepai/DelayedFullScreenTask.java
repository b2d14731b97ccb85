package com.lanrimex.lepai;

import android.view.WindowManager;

/**
 * Run a second after the viewer shows: hides the status bar so the photo has the whole screen.
 */
final class DelayedFullScreenTask implements Runnable {

	final ImageActivity activity;

	DelayedFullScreenTask(ImageActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Skipped once finishing, since the viewer may close within that second.
		if (!activity.isFinishing()) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
