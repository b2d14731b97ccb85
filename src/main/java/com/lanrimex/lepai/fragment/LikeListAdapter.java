/*
 * Adapts FavoritesFragment's dataModel to the list: getCount and getView read the model directly,
 * and getItem and getItemId return null and 0. getView reuses a row's views through the
 * LikeViewHolder kept in its tag, then binds name, signature, uid and the follow button state. The
 * button shows only in another user's list, where the logged-in user's own row is disabled and
 * every other row is enabled. Avatars load through the image loader using the fragment's options
 * and listener.
 */
package com.lanrimex.lepai.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.json.JSONUserInfo;

final class LikeListAdapter extends BaseAdapter {
	final FavoritesFragment fragment;

	LikeListAdapter(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		// Needs dataModel to exist, so the fragment's resetData must run before the list asks for
		// the count.
		return fragment.dataModel.getItemCount();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LikeViewHolder holder;
		if (convertView == null) {
			holder = new LikeViewHolder(fragment);
			view = LayoutInflater.from(fragment.context).inflate(
					R.layout.like_list_item_online, null);
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.signatureView = (TextView) view.findViewById(R.id.signature);
			holder.followButton = (Button) view
					.findViewById(R.id.list_follow_btn);
			// The shared listener is attached only when a row is created; a reused row keeps it.
			holder.followButton.setOnClickListener(fragment.followClickListener);
			// A focusable button inside a list row would stop row taps from reaching the list's
			// item click listener.
			holder.followButton.setFocusable(false);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (LikeViewHolder) view.getTag();
		}

		JSONUserInfo listInfo = (JSONUserInfo) fragment.dataModel
				.getItem(position);

		holder.nameView.setText(listInfo.getUser());
		holder.signatureView.setText(listInfo.getAbs());
		// The position is stored as an Integer, which UserListFollowClickListener casts back.
		holder.followButton.setTag(Integer.valueOf(position));
		// Read by FavoritesFragment.onRequestSuccess to find the row for a followed uid.
		holder.uid = listInfo.getUid();
		// A clickable row view would take the tap itself instead of passing it to the list's item
		// click listener.
		view.setClickable(false);

		if (fragment.isOtherUser) {
			holder.followButton.setVisibility(View.VISIBLE);
			if (TextUtils.equals(listInfo.getUid(),
					IdentityManager.getInstance(fragment.context).getUid())) {
				holder.followButton.setText(R.string.user_followed_myselft);
				holder.followButton
						.setBackgroundResource(R.drawable.play_btn_follow_selector);
				holder.followButton.setTextColor(fragment.context
						.getResources().getColor(R.color.white_fa_trans_7f));
				holder.followButton.setEnabled(false);
			} else {
				holder.followButton
						.setBackgroundResource(R.drawable.play_btn_selector);
				holder.followButton.setText(R.string.user_follow_btn);
				holder.followButton.setTextColor(fragment.context
						.getResources().getColor(R.color.white_fa));
				// Every state is set explicitly because rows are reused; a row disabled for the
				// own user could come back for someone else.
				holder.followButton.setEnabled(true);
			}
		} else {
			holder.followButton.setVisibility(View.GONE);
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(listInfo.getAvatar(), holder.avatarView,
				fragment.roundHeadOptions, fragment.selfTimerHeadListener);

		return view;
	}
}
