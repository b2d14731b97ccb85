/*
 * Dispatches taps on the settings list. The tapped row is mapped to a menu index the same way
 * SettingsAdapter maps it for display: when logged in, row 3 means logout (index 4), and otherwise
 * it means login (index 3). The index then selects an update check, the feedback screen, the login
 * screen or the logout confirmation.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.lanrimex.lepai.FeedBackActivity;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.LoginEntryActivity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.uploadlog.EventTracker;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingsFragment settingsFragment;

	SettingItemClickListener(final SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
		int position = pos;
		// Must stay in step with SettingsAdapter.getView; for example, when logged in, a tap on
		// row 3 gives position 4 and opens the logout dialog rather than login.
		if (IdentityManager.getInstance(settingsFragment.context).isLoggedIn()) {
			if (pos == 3) {
				position += 1;
			} else {
				position = pos;
			}
		}

		
		
		switch (position) {
		case 0:
			settingsFragment.updateManager.startCheck();
			EventTracker.getInstance();
			EventTracker.trackNavClick(settingsFragment.context, 10051);
			break;
		case 1:
			break;
		case 2:
			final Intent intent = new Intent(settingsFragment.context, FeedBackActivity.class);
			settingsFragment.getActivity().startActivity(intent);
			break;
		case 3:
			final Activity activity3 = settingsFragment.getActivity();
			if (activity3 != null) {
				activity3.startActivity(new Intent(activity3, LoginEntryActivity.class));
				activity3.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			break;
		case 4:
			final FragmentActivity activity = settingsFragment.getActivity();
			if (activity != null) {
				// The dialog is built once and cached on the fragment, so later taps reuse it; its
				// confirm button runs LogoutClickListener.
				if (settingsFragment.logoutDialog == null) {
					settingsFragment.logoutDialog = new AlertDialog.Builder(activity).setMessage(R.string.logout_confirm_text)
							.setPositiveButton(R.string.confirm, new LogoutClickListener(settingsFragment))
							.setNegativeButton(R.string.cancel, null).create();
				}

				settingsFragment.logoutDialog.show();
			}
			break;
		}
	}
}
