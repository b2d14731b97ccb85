package com.lanrimex.lepai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrimex.lepai.AppPrefs;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.RecommendationActivity;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.uploadlog.EventTracker;

/**
 * The sliding menu behind the pages. Hall, ranking, stars and settings call BeautyHunting through
 * the layout's onClick attributes; the other entries are handled here. pendingTabType is the tab
 * the server names as the default of the messages entry (GetDefaultMsgTag.php, DefaultTagModel):
 * 1 private messages, anything else the replies.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance and survives the menu view being rebuilt. It
	 * starts at 0, which means replies.
	 */
	public static int pendingTabType = 0;

	private TextView userName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_layout, container, false);
		// userName stays null until this runs, and updateUserHeader does nothing before then.
		userName = (TextView) v.findViewById(R.id.menu_user_name);
		v.findViewById(R.id.menu_user).setOnClickListener(this);
		v.findViewById(R.id.menu_favorites).setOnClickListener(this);
		v.findViewById(R.id.menu_shake).setOnClickListener(this);
		v.findViewById(R.id.menu_popular_beauty).setOnClickListener(this);
		v.findViewById(R.id.menu_popular_pic).setOnClickListener(this);
		v.findViewById(R.id.menu_message).setOnClickListener(this);
		v.findViewById(R.id.menu_recommendation).setOnClickListener(this);
		v.findViewById(R.id.menu_exit).setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the header each time the fragment resumes.
		updateUserHeader();
	}

	/**
	 * The header shows the logged-in user's nickname, or the login entry.
	 */
	public final void updateUserHeader() {
		// MenuOpenListener also calls this, possibly before the view exists.
		if (userName != null) {
			IdentityManager identity = IdentityManager.getInstance(userName.getContext());
			if (identity.isLoggedIn()) {
				userName.setText(identity.getNickName());
			} else {
				userName.setText(R.string.login_text);
			}
		}
	}

	@Override
	public void onClick(View v) {
		BeautyHunting activity = (BeautyHunting) getActivity();
		// A click arriving after the fragment is detached is ignored.
		if (activity == null) {
			return;
		}
		IdentityManager identity = IdentityManager.getInstance(activity);
		switch (v.getId()) {
		case R.id.menu_exit:
			activity.handleExitClick();
			break;
		case R.id.menu_shake:
			// Slot 3 is the shake page, the same slot MenuCloseListener and MenuOpenListener cast.
			activity.switchToFragmentById(3, TransitionType.NONE);
			break;
		case R.id.menu_popular_beauty:
			activity.showTopUsers("user", "latest");
			break;
		case R.id.menu_popular_pic:
			activity.showTopUsers("pic", "latest_pic");
			break;
		case R.id.menu_recommendation:
			// Main slot 5's stat (10008): the recommended apps are an activity, not a slot.
			EventTracker.getInstance();
			EventTracker.trackNavClick(activity.getBaseContext(), 10008);
			activity.startActivity(new Intent(activity, RecommendationActivity.class));
			break;
		default:
			// The user's own pages need a login first.
			if (!identity.isLoggedIn()) {
				activity.openLoginEntry();
			} else if (v.getId() == R.id.menu_user) {
				activity.showUserHome(identity.getUid(), identity.getNickName());
			} else if (v.getId() == R.id.menu_favorites) {
				activity.showFavorites();
			} else {
				AppPrefs.getInstance(activity);
				// Private messages need both the server's default and the local setting. Otherwise
				// replies open.
				if (pendingTabType == 1 && AppPrefs.isPrivmsgEnabled()) {
					activity.showPrivateMessages();
				} else {
					activity.showReplies();
				}
			}
			break;
		}
	}
}
