package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of a session row in CommentAdapter2.
 */
final class CommentHolder {
	/**
	 * Member Fields
	 */
	final PrivMsgFragment owner;
	
	TextView nickName;
	TextView createTime;
	TextView content;
	ImageView avatar;
	
	/**
	 * Inner Methods
	 */
	CommentHolder(final PrivMsgFragment owner) {
		this.owner = owner;
	}
}
