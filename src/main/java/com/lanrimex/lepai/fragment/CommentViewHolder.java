package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row. For the header row isHeader is true and the view fields are null.
 */
final class CommentViewHolder
{
    boolean isHeader;
    TextView contentView;
    TextView timeText;
    final PhotoDetailFragment fragment;
    ImageView avatarView;
    TextView nickView;

    CommentViewHolder(PhotoDetailFragment photodetailfragment)
    {
        super();
        fragment = photodetailfragment;
    }
}
