/*
 * Resumes shake detection with force, even while the fragment is still marked as processing.
 */
package com.lanrimex.lepai.fragment;

final class ShakeRestartRunnable implements Runnable {
	final ShakeFragment shakeFragment;

	ShakeRestartRunnable(final ShakeFragment fragment) {
		shakeFragment = fragment;
	}

	@Override
	public final void run() {
		shakeFragment.startListening(true);
	}
}
