/*
 * Backs StarFragment's grid, reading the count, items and image URLs from the fragment's dataModel
 * on each call instead of from a copy. Views are recycled through a StarViewHolder kept as the
 * tag, and images load through the fragment's shared imageLoader, options and listener.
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
import com.lanrimex.lepai.model.DisplayItem;

/**
 * Star grid cells, read straight from the fragment's model: a square avatar of the size the model
 * asked the image server for, and the nickname.
 */
final class StarAdapter extends BaseAdapter {
	final StarFragment fragment;

	StarAdapter(StarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		return fragment.dataModel.getItemCount();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; the data is read only in
		// getView.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		StarViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(fragment.context).inflate(R.layout.star_grid_item, null);
			holder = new StarViewHolder(fragment);
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (StarViewHolder) view.getTag();
		}
		DisplayItem item = fragment.dataModel.getItem(position);
		holder.nameText.setText(item.getUser());
		// Each bind resizes the avatar to the model's requested image size, so a recycled cell
		// never keeps the previous star's dimensions.
		holder.avatarView.setLayoutParams(new LinearLayout.LayoutParams(item.getImageRequestWidth(), item.getImageRequestHeight()));
		fragment.imageLoader.displayImage(fragment.dataModel.getItemDisplayUrl(position, "selftimerandroid_head"),
				holder.avatarView, fragment.headOptions, fragment.selfTimerHeadListener);
		return view;
	}
}
