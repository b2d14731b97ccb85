/*
 * After the Weibo login succeeds, requests the account info; the fragment's SinaAuthListener
 * receives it and finishes the app login.
 */
package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.util.LoginCallback;
import com.lanrimex.lepai.util.WeiboSession;

final class LoginActionCallback implements LoginCallback
{
    final LoginEntryFragment fragment;

    LoginActionCallback(LoginEntryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onLoginSuccess()
    {
        WeiboSession.requestAccountInfo(fragment.activity, fragment.sinaAuthListener);
    }
}
