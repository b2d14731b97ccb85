package com.lanrimex.lepai.fragment;

import android.content.DialogInterface;

/**
 * Stores the reply's photo mid and reply id so the dialog confirm can hand them to
 * ReplyListFragment.requestDeleteReply.
 */
final class ConfirmClickListener
    implements DialogInterface.OnClickListener
{

    final ReplyListFragment fragment;
    String mid;
    String replyId;

    public ConfirmClickListener(ReplyListFragment replylistfragment, String mid, String replyId)
    {
        fragment = replylistfragment;
        this.mid = mid;
        this.replyId = replyId;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        ReplyListFragment.requestDeleteReply(fragment, mid, replyId);
    }
}
