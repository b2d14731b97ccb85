/*
 * Supplies the four fixed rows of the settings list from SettingsFragment's title and icon arrays,
 * reusing row views through a SettingViewHolder kept as the view tag. What the last row shows
 * depends on login state, and row 0 carries a badge when the fragment's update checker reports a
 * new version.
 */
package com.lanrimex.lepai.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;

final class SettingsAdapter extends BaseAdapter {
	final SettingsFragment settingsFragment;

	SettingsAdapter(final SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public final int getCount() {
		// Always four rows although the arrays hold five entries, because index 3 (login) and
		// index 4 (logout) share the last row.
		return 4;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int id) {
		return 0;
	}

	@Override
	public final View getView(final int pos, final View convertView, final ViewGroup parent) {
		SettingViewHolder holder;
		View cv = convertView;
		if (cv == null) {
			cv = LayoutInflater.from(settingsFragment.getActivity()).inflate(R.layout.setting_item, null);
			holder = new SettingViewHolder(settingsFragment);
			holder.iconView = (ImageView) cv.findViewById(R.id.menu_item_icon);
			holder.titleView = (TextView) cv.findViewById(R.id.menu_item_name);
			cv.setTag(holder);
		} else
			holder = (SettingViewHolder) cv.getTag();

		// when logged in, the login entry is replaced by the logout entry
		int position = pos;
		// When logged in, row 3 reads index 4 and so shows the logout title and quit icon;
		// SettingItemClickListener applies the same shift to taps.
		if (IdentityManager.getInstance(settingsFragment.context).isLoggedIn()) {
			if (position == 3) {
				position += 1;
			}
		}
		
		holder.titleView.setText(SettingsFragment.MENU_TITLES[position]);
		holder.iconView.setImageResource(SettingsFragment.MENU_ICONS[position]);
		
		// The "new" badge shows on row 0 while an update is pending, and is hidden otherwise, so a
		// recycled view does not keep it.
		if (position == 0 && settingsFragment.updateManager.hasNewVersion()) {
			cv.findViewById(R.id.menu_item_new).setVisibility(View.VISIBLE);
		} else {
			cv.findViewById(R.id.menu_item_new).setVisibility(View.GONE);
		}
		
		return cv;
	}
}
