package com.lanrimex.lepai.fragment;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

/**
 * Finishes a QQ login using the openId it receives. The tag given to the constructor is used as
 * the access token.
 */
final class TencentOpenIdCallback implements Callback
{
    private final String tag;
    
    final TencentAuthReceiver receiver;
    
    TencentOpenIdCallback(TencentAuthReceiver receiver, String tag)
    {
        this.receiver = receiver;
        this.tag = tag;
    }
    
    @Override
    public final void onFail(int retCode, String msg)
    {
        // Failure takes the common failure path (message 10). A cancel does nothing.
        receiver.fragment.handler.sendEmptyMessage(10);
    }

    @Override
    public final void onCancel(int reqType)
    {
    }

    @Override
    public final void onSuccess(Object object)
    {
        final String openId = ((OpenId) object).getOpenId();
        final String accessToken = tag;
        
        LoginEntryFragment.requestLogin(receiver.fragment, openId, accessToken, "qq", null);
    }

}
