package com.lanrimex.lepai.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.UserSearchModel;

/**
 * Visitor list for one user, built on the favorites list with its own title and empty text.
 */
public final class VisitorFragment extends FavoritesFragment {

	public VisitorFragment() {
		refreshEnabled = false;
	}

	@Override
	public final void onBackKeyPressed() {
		// Back returns to that user's detail page.
		BeautyHunting activity = (BeautyHunting) getActivity();
		activity.showUserHome(userUid, nickName, homeSourceId,
				TransitionType.LEFT_TO_RIGHT, false);
	}

	@Override
	protected final void setupTitleBar() {
		super.setupTitleBar();
		TextView titleView = (TextView) container.findViewById(R.id.title_text);
		// The title says "my visitors" only when the viewed uid is the logged-in user's.
		if (TextUtils.equals(userUid, IdentityManager.getInstance(context)
				.getUid())) {
			titleView.setText(R.string.myvisitor_title);
		} else {
			titleView.setText(R.string.visitor_title);
		}
		TextView emptyView = (TextView) container.findViewById(R.id.empty_text);
		emptyView.setText(R.string.empty_visitor);
	}

	@Override
	public final void resetData() {
		// The model is created once with search type 4. After that only a refresh is marked, so a
		// changed userUid does not reach the model's search params here.
		if (dataModel == null) {
			dataModel = new UserSearchModel(context, uiHandler);
			((UserSearchModel) dataModel).setSearchParams(userUid, 4);
		} else {
			markRefreshPending();
		}
	}

	@Override
	public final int getFragmentId() {
		return 1009;
	}

	@Override
	public final void setUser(String uid, String nickName, int searchType) {
		super.setUser(uid, nickName, searchType);
		// Set after super.setUser so it is not replaced by the base class.
		isOtherUser = true;
	}
}
