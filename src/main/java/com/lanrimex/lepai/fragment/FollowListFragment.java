/*
 * Lists the accounts a user follows on top of FavoritesFragment, differing from it in fragment id
 * 1010, the empty-list text and a back key that returns to the listed user's home page.
 */
package com.lanrimex.lepai.fragment;

import android.widget.TextView;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;

public final class FollowListFragment extends FavoritesFragment {
	public FollowListFragment() {
		this.refreshEnabled = false;
	}

	@Override
	public final int getFragmentId() {
		return 1010;
	}

	@Override
	public final void onBackKeyPressed() {
		BeautyHunting activity = (BeautyHunting) this.getActivity();
		activity.showUserHome(
				this.userUid, this.nickName, this.homeSourceId,
				TransitionType.LEFT_TO_RIGHT, false);
	}

	@Override
	protected final void setupTitleBar() {
		super.setupTitleBar();
		TextView emptyText = (TextView) this.container
				.findViewById(R.id.empty_text);
		emptyText.setText(R.string.empty_follow);
	}
}
