package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of a session row in PrivMsgSessionAdapter.
 */
final class PrivMsgSessionHolder {
	/**
	 * Member Fields
	 */
	final PrivMsgFragment owner;
	
	/**
	 * The views are set by the adapter after inflating a row; only owner is fixed at construction.
	 */
	TextView nickName;
	TextView createTime;
	TextView content;
	ImageView avatar;
	
	/**
	 * Inner Methods
	 */
	PrivMsgSessionHolder(final PrivMsgFragment owner) {
		this.owner = owner;
	}
}
