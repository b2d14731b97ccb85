/*
 * Shows the ranking navigation screen: a tab bar, two ranking entries and title buttons, all
 * routing clicks to the BeautyHunting host activity. It has no list data, so its model callbacks
 * are empty. While the host's sliding menu is open, back exits through the host and any click only
 * closes the menu; otherwise back opens the menu.
 */
package com.lanrimex.lepai.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;

public final class RankNavFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * External Methods
	 */
	@Override
	public final void onListRefreshed() {
	}

	@Override
	public final int getFragmentId() {
		return 1013;
	}

	@Override
	public final void onDetailLoaded() {
	}
	
	@Override
	public final void onBackKeyPressed() {
		// Back with the menu already open goes to the host's exit handling; otherwise the first
		// back opens the menu.
		final BeautyHunting hostActivity = (BeautyHunting) this.getActivity();
		if (hostActivity.getSlidingMenu().isMenuShowing()) {
			hostActivity.handleExitClick();
		} else {
			hostActivity.getSlidingMenu().showMenu();
		}
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle bundle) {
		// Inflates once and reuses container afterwards; with no parent it returns null.
		if (parent != null) {
			if (this.container == null) {
				this.container = (ViewGroup) inflater.inflate(R.layout.rank_nav_simple, null, false);
				// The title text is replaced by the tab bar, and tab1 gets the title-bar button
				// background.
				this.container.findViewById(R.id.title_text).setVisibility(View.GONE);
				this.container.findViewById(R.id.title_tab).setVisibility(View.VISIBLE);
				this.container.findViewById(R.id.tab1).setBackgroundResource(R.drawable.titlebar_btn);
				this.container.findViewById(R.id.tab1).setOnClickListener(this);
				this.container.findViewById(R.id.tab2).setOnClickListener(this);
				this.container.findViewById(R.id.tab3).setOnClickListener(this);
				this.container.findViewById(R.id.title_button_left).setOnClickListener(this);
				final ImageButton rightButton = (ImageButton) this.container.findViewById(R.id.title_button_right);
				rightButton.setImageResource(R.drawable.camera_selector);
				rightButton.setOnClickListener(this);
				this.container.findViewById(R.id.rank_popular_beauty).setOnClickListener(this);
				this.container.findViewById(R.id.rank_popular_pic).setOnClickListener(this);
			}
			return super.onCreateView(inflater, parent, bundle);
		} else {
			return null;
		}
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onPageAppended(final boolean moreAvailable) {
	}
	
	@Override
	public final void onRequestSuccess(final Object o) {
	}

	@Override
	public final void onClick(final View v) {
		// Clicks do nothing until data has loaded.
		if (!this.isDataLoaded()) {
			return;
		} else {
			final FragmentActivity activity = this.getActivity();
			if (activity != null && activity instanceof BeautyHunting) {
				final BeautyHunting hostActivity = (BeautyHunting) activity;
				// An open menu consumes the click: it is closed and the tapped control does not
				// act.
				if (hostActivity.getSlidingMenu().isMenuShowing()) {
					hostActivity.getSlidingMenu().showContent();
				}
				else
					switch (v.getId()) {
					case R.id.title_button_right:
						this.showPhotoSourceDialog(1);
						break;
						
					case R.id.title_button_left:
						hostActivity.goBack();
						break;
						
					// Both ranking entries open the host's top-users view and differ only in the
					// two strings passed.
					case R.id.rank_popular_beauty:
						((BeautyHunting)this.getActivity()).showTopUsers("user", "latest");
						break;
					case R.id.rank_popular_pic:
						((BeautyHunting)this.getActivity()).showTopUsers("pic", "latest_pic");
						break;
	
					// tab2 and tab3 switch the host to fragments 0 and 3 without a transition.
					// tab1 has no case and does nothing.
					case R.id.tab2:
						hostActivity.switchToFragmentById(0, TransitionType.NONE);
						break;
	
					case R.id.tab3:
						hostActivity.switchToFragmentById(3, TransitionType.NONE);
						break;
	
					default:
						break;
					}
			}
		}
	}

}
