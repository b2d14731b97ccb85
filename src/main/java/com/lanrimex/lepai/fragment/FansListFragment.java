/*
 * Lists a user's fans by reusing FavoritesFragment with a UserSearchModel of search type 3. The
 * screen is titled as the viewer's own fans when the listed uid matches the signed-in uid.
 */
package com.lanrimex.lepai.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.UserSearchModel;

public final class FansListFragment extends FavoritesFragment {
	public FansListFragment() {
		this.refreshEnabled = false;
	}

	@Override
	public final int getFragmentId() {
		return 1008;
	}
	
	@Override
	public final void onBackKeyPressed() {
		// Back returns to the home page of the user whose fans are listed, sliding left to right.
		BeautyHunting activity = (BeautyHunting) this.getActivity();
		activity.showUserHome(
				this.userUid, this.nickName, this.homeSourceId,
				TransitionType.LEFT_TO_RIGHT, false);
	}

	@Override
	protected final void setupTitleBar() {
		super.setupTitleBar();
		TextView titleText = (TextView) this.container
				.findViewById(R.id.title_text);
		// TextUtils.equals also treats two null uids as equal, which would pick the own-fans
		// title.
		if (TextUtils.equals(this.userUid, IdentityManager.getInstance(this.context).getUid())) {
			titleText.setText(R.string.myfans_title);
		} else {
			titleText.setText(R.string.fans_title);
		}
		TextView emptyText = (TextView) this.container
				.findViewById(R.id.empty_text);
		emptyText.setText(R.string.empty_fans);
	}

	@Override
	public final void resetData() {
		// The model is built only on the first call; later calls keep it and mark a refresh
		// pending instead.
		if (null == this.dataModel) {
			this.dataModel = new UserSearchModel(this.context, this.uiHandler);
			((UserSearchModel) this.dataModel).setSearchParams(userUid, 3);
		} else {
			this.markRefreshPending();
		}
	}
	
	@Override
	public final void setUser(String uid, String nickName, int searchType) {
		super.setUser(uid, nickName, searchType);
		this.isOtherUser = true;
	}
}
