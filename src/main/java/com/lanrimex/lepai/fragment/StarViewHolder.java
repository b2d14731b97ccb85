/*
 * Holds one star cell's views, kept as the view's tag so recycled cells skip lookups.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class StarViewHolder {
	final StarFragment owner;
	ImageView avatarView;
	TextView nameText;
	TextView contentText;
	ImageView thumbnailView;
	ImageView pictureView;
	StarViewHolder(StarFragment fragment) {
		owner = fragment;
	}
}
