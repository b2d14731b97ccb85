package com.lanrimex.lepai;

import android.view.KeyEvent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final RecommendationActivity activity;

	BackClickListener(RecommendationActivity activity) {
		this.activity = activity;
	}

	// Same as the back key: step back through the web history, then leave.
	public final void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
