package com.lanrimex.lepai.fragment;

import android.content.DialogInterface;

/**
 * Stores both strings so the dialog confirm can hand them to ReplyListFragment.requestDeleteReply.
 */
final class ConfirmClickListener
    implements DialogInterface.OnClickListener
{

    final ReplyListFragment fragment;
    String pendingParam;
    String pendingParam2;

    public ConfirmClickListener(ReplyListFragment replylistfragment, String s, String s1)
    {
        fragment = replylistfragment;
        pendingParam = s;
        pendingParam2 = s1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ReplyListFragment.requestDeleteReply(fragment, pendingParam, pendingParam2);
    }
}
