/*
 * Holds the icon and title views of one settings row, stored as the row view's tag for reuse.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public final class SettingViewHolder {
	ImageView iconView;
	TextView titleView;
	final SettingsFragment settingsFragment;
	
	public SettingViewHolder(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
}
