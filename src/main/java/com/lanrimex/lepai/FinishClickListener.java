/*
 * Closes its FaceSearchActivity by calling finish() on every click of the view it listens to.
 */
package com.lanrimex.lepai;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final FaceSearchActivity activity;

	FinishClickListener(FaceSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
