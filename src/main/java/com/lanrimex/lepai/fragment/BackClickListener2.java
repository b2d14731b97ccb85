package com.lanrimex.lepai.fragment;

import android.view.View;

/**
 * Back acts only after data has loaded, so a half-loaded page does not navigate.
 */
final class BackClickListener2 implements View.OnClickListener {
	final UserHomeFragment owner;

	BackClickListener2(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (owner.isDataLoaded()) {
			owner.onBackKeyPressed();
		}
	}
}
