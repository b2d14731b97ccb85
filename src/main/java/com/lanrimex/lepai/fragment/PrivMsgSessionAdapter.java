/*
 * Fills each session row with the nickname, last content, time and a rounded avatar, all taken
 * from the PrivMsgFragment's dataModel. Rows are inflated once and their child views cached.
 * Recycled rows reuse the cached holder, so every field is overwritten on each bind.
 */
package com.lanrimex.lepai.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.PrivateMsgSessionItem;
import com.lanrimex.lepai.widget.ViewTagHolder;

/**
 * Adapter for the private message session list; each row's tag is a ViewTagHolder that wraps
 * a PrivMsgSessionHolder.
 */
final class PrivMsgSessionAdapter extends BaseAdapter {
	/**
	 * Member Fields
	 */
	private final PrivMsgFragment fragment;
	
	/**
	 * Inner Methods
	 */
	PrivMsgSessionAdapter(final PrivMsgFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * External Methods
	 */
	@Override
	public int getCount() {
		// The count comes straight from dataModel, so the adapter must be notified whenever the
		// model changes, as the fragment's callbacks do.
		return this.fragment.dataModel.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view;
		final PrivMsgSessionHolder itemHolder;
		if (convertView == null) {
			final ViewTagHolder holder = new ViewTagHolder();
			itemHolder = new PrivMsgSessionHolder(this.fragment);
			view = LayoutInflater.from(this.fragment.context)
					.inflate(R.layout.all_privmsg_list_item, null);
			itemHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
			itemHolder.nickName = (TextView) view.findViewById(R.id.nick_name);
			itemHolder.content = (TextView) view.findViewById(R.id.content);
			itemHolder.createTime = (TextView) view.findViewById(R.id.create_time);
			holder.setHolder(itemHolder);
			holder.setView(view.findViewById(R.id.expandable));
			view.setTag(holder);
			
		} else {
			view = convertView;
			itemHolder = (PrivMsgSessionHolder) ((ViewTagHolder)view.getTag()).getHolder();
		}
		// Keeps the row itself non-clickable so the list's OnItemClickListener receives the tap.
		view.setClickable(false);

		final PrivateMsgSessionItem item = (PrivateMsgSessionItem) this.fragment.dataModel.getItem(position);
		itemHolder.nickName.setText(item.getNickName());
		itemHolder.content.setText(item.getContent());
		itemHolder.createTime.setText(item.getCreateTime());
		
		// The loader ties each request to its ImageView, so an earlier request for a recycled row
		// does not overwrite the new avatar.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAvatar(), itemHolder.avatar, 
				this.fragment.roundHeadOptions, this.fragment.selfTimerHeadListener);
		
		return view;
	}
}
