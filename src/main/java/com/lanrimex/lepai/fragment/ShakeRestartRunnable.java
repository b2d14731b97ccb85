package com.lanrimex.lepai.fragment;

/**
 * Forces detection back on even though the state is still FP_PROCESSING.
 */
final class ShakeRestartRunnable implements Runnable {
	final ShakeFragment shakeFragment;

	ShakeRestartRunnable(final ShakeFragment this$0) {
		shakeFragment = this$0;
	}

	@Override
	public final void run() {
		shakeFragment.startListening(true);
	}
}
