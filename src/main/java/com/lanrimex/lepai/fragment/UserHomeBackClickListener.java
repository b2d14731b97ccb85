/*
 * Title-bar back button for the user home page; it calls onBackKeyPressed only once isDataLoaded
 * is true, and earlier taps do nothing.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

final class UserHomeBackClickListener implements View.OnClickListener {
	final UserHomeFragment owner;

	UserHomeBackClickListener(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (owner.isDataLoaded()) {
			owner.onBackKeyPressed();
		}
	}
}
