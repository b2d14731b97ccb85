/*
 * Holds the views of one reply row; recycleImages clears the avatar and mini-photo bitmaps through
 * it.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ReplyViewHolder
{

    final ReplyListFragment fragment;
    ImageView avatarView;
    TextView nickNameView;
    TextView contentView;
    TextView createTimeView;
    ImageView miniPhotoView;

    ReplyViewHolder(ReplyListFragment replylistfragment)
    {
        fragment = replylistfragment;
    }
}
