package com.lanrimex.lepai.fragment;

import android.content.DialogInterface;

import com.lanrimex.lepai.AppPrefs;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.TransitionType;

/**
 * Confirming enables private messages and switches to fragment 8 with no transition.
 */
final class LogoutClickListener2 implements DialogInterface.OnClickListener
{

    final ReplyListFragment fragment;

    LogoutClickListener2(ReplyListFragment replylistfragment)
    {
        fragment = replylistfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int j)
    {
        AppPrefs.getInstance(fragment.getActivity());
        AppPrefs.enablePrivmsg();
        ((BeautyHunting)fragment.getActivity()).switchToFragmentById(8, TransitionType.NONE);
    }
}
