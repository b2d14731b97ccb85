/*
 * Runs when the logout confirmation is accepted. It logs the user out and refreshes the settings
 * menu so its last row shows login again. It then reloads the host BeautyHunting activity if still
 * attached, and reports the logout through the fragment's action listener.
 */
package com.lanrimex.lepai.fragment;

import android.content.DialogInterface;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final SettingsFragment settingsFragment;

	LogoutClickListener(final SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		IdentityManager.getInstance(settingsFragment.context).logout(settingsFragment.context);

		// refresh menu title
		settingsFragment.menuAdapter.notifyDataSetChanged();
		
		// reload
		final BeautyHunting activity = (BeautyHunting) settingsFragment.getActivity();
		if (activity != null) {
			activity.reload();
		}

		settingsFragment.actionListener.onAction(2, 1002, null, null);
	}
}
