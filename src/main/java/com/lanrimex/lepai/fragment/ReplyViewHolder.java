package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ReplyViewHolder {
	final StarFragment owner;
	ImageView avatarView;
	TextView nameText;
	TextView contentText;
	ImageView thumbnailView;
	ImageView pictureView;
	private ReplyViewHolder(StarFragment fragment) {
		owner = fragment;
	}
	ReplyViewHolder(StarFragment fragment, byte b1) {
		this(fragment);
	}
}
