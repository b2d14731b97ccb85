/*
 * Renders one conversation's messages as chat bubbles for a DetailFragment, reading the count and
 * items from the fragment's dataModel. Each row is laid out left or right depending on whether the
 * sender is the current user, and a PrivMsgHolder is cached as the row's tag. A recycled row is
 * rebound only when its side differs. A date header is shown for the first row and for rows not
 * close in time to the previous one. Avatars load asynchronously through the shared image loader.
 */
package com.lanrimex.lepai.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.PrivateMsgItem;
import com.lanrimex.lepai.util.AppUtil;

final class PrivMsgAdapter extends BaseAdapter {
	/**
	 * Member Fields
	 */
	private final DetailFragment fragment;
	
	/**
	 * Inner Methods
	 */
	PrivMsgAdapter(final DetailFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Creates a holder only when the view has none, then re-applies the side-specific state on
	 * every call. The unused avatar becomes INVISIBLE so it still takes space, while the spacer on
	 * the message's own side is GONE. For example, isMine true shows the right avatar and the left
	 * spacer, which pushes the bubble to the right.
	 */
	private PrivMsgHolder bindViewHolder(final boolean isMine, final View v) {
		PrivMsgHolder holder;
		holder = (PrivMsgHolder)v.getTag();
		if (holder == null) {
			holder = new PrivMsgHolder(this.fragment);
			holder.avatarLeft = (ImageView) v.findViewById(R.id.iv_avatar_left);
			holder.avatarRight = (ImageView) v.findViewById(R.id.iv_avatar_right);
			holder.dateView = (TextView) v.findViewById(R.id.tv_date);
			holder.contentView = (TextView) v.findViewById(R.id.tv_content);
			holder.spacerLeft = v.findViewById(R.id.spacer_left);
			holder.spacerRight = v.findViewById(R.id.spacer_right);
		}
		
		holder.mine = isMine;
		holder.avatarView = isMine ? holder.avatarRight : holder.avatarLeft;
		
		holder.avatarLeft.setVisibility(holder.mine ? View.INVISIBLE : View.VISIBLE);
		holder.avatarRight.setVisibility(holder.mine ? View.VISIBLE : View.INVISIBLE);
		holder.spacerLeft.setVisibility(holder.mine ? View.VISIBLE : View.GONE);
		holder.spacerRight.setVisibility(holder.mine ? View.GONE : View.VISIBLE);
		
		v.setTag(holder);
		return holder;
	}

	/**
	 * External Methods
	 */
	@Override
	public int getCount() {
		return this.fragment.dataModel.getItemCount();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final PrivateMsgItem item;
		final View v;
		PrivMsgHolder holder;
		final String createTime;
		final int padding;
		
		item = (PrivateMsgItem) this.fragment.dataModel.getItem(position);
		// A message counts as mine when its sender uid equals the current user's uid; a null
		// currentUid would throw here.
		final boolean isMine = this.fragment.currentUid.equals(item.getSenderUid());
		
		if (convertView == null) {
			v = LayoutInflater.from(this.fragment.context).inflate(R.layout.privmsg_list_item, null);
			holder = this.bindViewHolder(isMine, v);
		} else {
			v = convertView;
			holder = (PrivMsgHolder)v.getTag();
			// A recycled row laid out for the other side must be rebound, otherwise a received
			// message would appear on the sender's side.
			if (holder.mine != isMine) {
				holder = this.bindViewHolder(isMine, v);
			}
		}
		// The row is made non-clickable so touches reach the list instead of being consumed by the
		// row.
		v.setClickable(false);

		createTime = item.getCreateTime();
		// createTime needs at least one ':'. Everything before the last one is shown, so
		// '10:20:30' displays as '10:20'.
		holder.dateView.setText(createTime.substring(0, createTime.lastIndexOf(":")));
		// The first row always shows its date, with a shorter 25dp height than the 40dp used for
		// later rows.
		if (0 == position) {
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(this.fragment.context, 25.0f)));
		} else {
			final PrivateMsgItem prevItem = (PrivateMsgItem) this.fragment.dataModel.getItem(position-1);
			// the date is hidden when it matches the previous message's
			if (DetailFragment.isCloseInTime(prevItem.getCreateTime(), item.getCreateTime())) {
				holder.dateView.setVisibility(View.GONE);
				holder.dateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(this.fragment.context, 40.0f)));
			} else {
				holder.dateView.setVisibility(View.VISIBLE);
				holder.dateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(this.fragment.context, 40.0f)));
			}
		}
		
		holder.contentView.setText(item.getContent());
		padding = AppUtil.dpToPx(this.fragment.context, 10.0f);
		if (isMine) {
			holder.contentView.setBackgroundResource(R.drawable.letter_bubble_r);
		} else {
			holder.contentView.setBackgroundResource(R.drawable.letter_bubble_w);
		}
		// Padding is set after the background because a nine-patch background can replace the
		// view's padding. Here it is 10dp at the sides and 5dp at top and bottom.
		holder.contentView.setPadding(padding, padding/2, padding, padding/2);
		
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAvatarUrl(), holder.avatarView, this.fragment.roundHeadOptions, this.fragment.selfTimerHeadListener);

		return v;
	}
	
}
