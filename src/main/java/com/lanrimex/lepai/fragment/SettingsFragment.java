/*
 * Shows the settings screen: a title bar with a back button, and a list whose rows come from
 * SettingsAdapter and whose taps go to SettingItemClickListener. The layout is inflated once and
 * kept in container. The update checker is created lazily on the first onCreateView and is shared
 * with the adapter, which reads its new-version flag, and with the click listener, which starts
 * checks. onPause stops any running check, and onResume redraws the list so the login row and the
 * badge stay current.
 */
package com.lanrimex.lepai.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.UpdateInfoProvider;

public final class SettingsFragment extends BaseFragment {
	/**
	 * Indexed by menu position; both arrays must keep the same order and length, since the adapter
	 * reads both at one index.
	 */
	static final int[] MENU_TITLES = { R.string.check_update, R.string.about, R.string.feedback, R.string.login_text, R.string.logout_text };
	static final int[] MENU_ICONS = { R.drawable.menu_icon_update, R.drawable.menu_icon_about, R.drawable.menu_icon_feedback, R.drawable.menu_icon_login, R.drawable.menu_icon_quit };

	com.baidu.vslib.update.UpdateChecker updateManager;
	/**
	 * Created on the first logout tap and reused afterwards.
	 */
	Dialog logoutDialog;

	BaseAdapter menuAdapter = new SettingsAdapter(this);

	@Override
	public final void onListRefreshed() {
	}

	@Override
	public final void onDetailLoaded() {
	}

	@Override
	public final void onPageAppended(final boolean moreAvailable) {

	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
		// Without a parent, no view is built and the update checker is not created either.
		if (parent == null)
			return null;

		if (container == null) {
			container = (ViewGroup) inflater.inflate(R.layout.settings_layout, null, false);

			container.findViewById(R.id.title_button_left).setOnClickListener(new SettingsBackClickListener(this));
			container.findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
			
			final TextView title = (TextView) container.findViewById(R.id.title_text);
			title.setText(R.string.settings);

			final ListView menu = (ListView) container.findViewById(R.id.setting_list);
			menu.setAdapter(menuAdapter);
			menu.setOnItemClickListener(new SettingItemClickListener(this));
		}
		
		final FragmentActivity activity = getActivity();
		final UpdateInfoProvider updateProvider = new UpdateInfoProvider(activity);
		final com.baidu.vslib.resource.provider.ResourceProvider resourceProvider = com.baidu.vslib.resource.provider.ResourceProvider.getInstance(context);
		if (updateManager == null)
			updateManager = new com.baidu.vslib.update.UpdateChecker(activity, updateProvider, resourceProvider);

		return super.onCreateView(inflater, parent, savedInstanceState);
	}

	@Override
	public final void onRequestSuccess(final Object obj) {
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (updateManager != null) {
			updateManager.stopCheck();
		}
	}
}
