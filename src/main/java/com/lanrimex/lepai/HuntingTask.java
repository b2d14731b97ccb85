package com.lanrimex.lepai;

import android.os.AsyncTask;

/**
 * Run by BeautyHunting when the network comes back: the home side of the splash's work, each
 * behind its FeatureFlags switch (server time sync, then the update check).
 */
final class HuntingTask extends AsyncTask<String, Object, Object> {

	final BeautyHunting hunting;

	HuntingTask(BeautyHunting hunting) {
		this.hunting = hunting;
	}

	@Override
	protected final Object doInBackground(String... params) {
		if (FeatureFlags.homeTimeSync) {
			// Runs off the main thread, so a network call is allowed here.
			TimeSyncTask.syncServerTime();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread after the sync. It is skipped while BeautyHunting has no
		// updateChecker.
		if (FeatureFlags.homeApkCheck && hunting.updateChecker != null) {
			hunting.updateChecker.startCheck();
		}
	}
}
