package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ReplyViewHolder {
	final HuntingListFragment owner;
	ImageView avatarView;
	TextView nameText;
	TextView contentText;
	ImageView thumbnailView;
	ImageView pictureView;
	private ReplyViewHolder(HuntingListFragment fragment) {
		owner = fragment;
	}
	ReplyViewHolder(HuntingListFragment fragment, byte b1) {
		this(fragment);
	}
}
