/*
 * Title-bar back button for the settings screen; it calls goBack on the host activity, which must
 * be a BeautyHunting for the cast to succeed.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

import com.lanrimex.lepai.BeautyHunting;

final class SettingsBackClickListener implements View.OnClickListener {
	final SettingsFragment settingsFragment;

	SettingsBackClickListener(final SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		((BeautyHunting) settingsFragment.getActivity()).goBack();
	}
}
