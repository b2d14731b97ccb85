/*
 * Takes the Weibo account info response, parses the uid with Gson and starts the app login with
 * it, the stored Weibo token and the "sina" type. A request error or a response that does not
 * parse sends message 10, the login-failure code, to the fragment's handler.
 */
package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.model.json.JSONSinaUid;
import com.lanrimex.lepai.util.WeiboSession;

final class SinaAuthListener implements com.weibo.sdk.android.net.RequestListener
{
    final LoginEntryFragment fragment;

    SinaAuthListener(LoginEntryFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onError(com.weibo.sdk.android.WeiboException e)
    {
        fragment.handler.sendEmptyMessage(10);
    }

    @Override
    public final void onComplete(String response)
    {        
        JSONSinaUid uid = null;
        
        try
        {
            // A syntax error leaves uid null, which falls through to the failure message below.
            uid = new com.google.gson.Gson().fromJson(response, JSONSinaUid.class);
        }
        catch (com.google.gson.JsonSyntaxException e)
        {
        }
        
        if (uid != null)
        {
            final String id = uid.uid;
            // The uid is passed both as the account id and as the last argument.
            LoginEntryFragment.requestLogin(fragment, id, WeiboSession.getToken(fragment.activity), "sina", id);
        }
        else
        {
            fragment.handler.sendEmptyMessage(10);
        }

    }


}
