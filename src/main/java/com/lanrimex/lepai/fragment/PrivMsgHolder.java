/*
 * Caches the views of one message row for PrivMsgAdapter. The mine field records which side the
 * row was last laid out for, and avatarView points at that side's avatar.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PrivMsgHolder {
	/**
	 * Member Fields
	 */
	final DetailFragment fragment;
	
	boolean mine;
	TextView dateView;
	ImageView avatarLeft;
	ImageView avatarRight;
	ImageView avatarView;
	TextView contentView;
	
	View spacerLeft;
	View spacerRight;
	/**
	 * Inner Methods
	 */
	PrivMsgHolder(final DetailFragment fragment) {
		this.fragment = fragment;
	}

}
