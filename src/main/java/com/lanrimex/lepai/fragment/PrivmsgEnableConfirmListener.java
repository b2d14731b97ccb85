/*
 * Sets the local private-message flag, then sends uid and token from IdentityManager to API
 * request 2 with a PrivmsgEnableCallback, and switches fragments at once without waiting for the
 * reply.
 */
package com.lanrimex.lepai.fragment;

import android.content.DialogInterface;

import com.lanrimex.lepai.AppPrefs;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.http.ApiClient;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Confirming enables private messages, here and on the server (enable.php), and switches to
 * fragment 8 with no transition.
 */
final class PrivmsgEnableConfirmListener implements DialogInterface.OnClickListener
{

    final ReplyListFragment fragment;

    PrivmsgEnableConfirmListener(ReplyListFragment replylistfragment)
    {
        fragment = replylistfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // The AppPrefs instance is fetched with the activity before the static enablePrivmsg()
        // call, and the returned value is not kept.
        AppPrefs.getInstance(fragment.getActivity());
        AppPrefs.enablePrivmsg();
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uid", IdentityManager.getInstance(fragment.context).getUid()));
        params.add(new BasicNameValuePair("token", IdentityManager.getInstance(fragment.context).getToken()));
        // The local flag is already set and the switch follows immediately, whatever the server
        // answers.
        ApiClient.callApiAsync(fragment.context, 2, params, null, new PrivmsgEnableCallback());
        ((BeautyHunting)fragment.getActivity()).switchToFragmentById(8, TransitionType.NONE);
    }
}
