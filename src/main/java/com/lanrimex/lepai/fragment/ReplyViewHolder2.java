package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one reply row's child views; it is filled in ReplyListAdapter.getView.
 */
final class ReplyViewHolder2
{

    final ReplyListFragment adapter;
    ImageView avatarView;
    TextView nickNameView;
    TextView contentView;
    TextView createTimeView;
    ImageView miniPhotoView;

    private ReplyViewHolder2(ReplyListFragment replylistfragment1)
    {
        adapter = replylistfragment1;
    }

    ReplyViewHolder2(ReplyListFragment replylistfragment1, byte byte0)
    {
        this(replylistfragment1);
    }
}
