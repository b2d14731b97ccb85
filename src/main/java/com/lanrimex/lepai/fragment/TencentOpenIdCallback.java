package com.lanrimex.lepai.fragment;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

/**
 * Finishes a QQ login using the openId it receives and the access token given to the constructor.
 */
final class TencentOpenIdCallback implements Callback
{
    /**
     * The token from the earlier QQ auth step, paired with the openId when the login is made.
     */
    private final String accessToken;
    
    final TencentAuthReceiver receiver;
    
    TencentOpenIdCallback(TencentAuthReceiver receiver, String accessToken)
    {
        this.receiver = receiver;
        this.accessToken = accessToken;
    }
    
    @Override
    public final void onFail(int retCode, String msg)
    {
        // Code 10 makes LoginHandler report failure and log out.
        receiver.fragment.handler.sendEmptyMessage(10);
    }

    @Override
    public final void onCancel(int reqType)
    {
    }

    @Override
    public final void onSuccess(Object object)
    {
        // The result must be an OpenId, or this cast throws.
        final String openId = ((OpenId) object).getOpenId();
        
        // Unlike the Weibo path, the last argument is null here.
        LoginEntryFragment.requestLogin(receiver.fragment, openId, accessToken, "qq", null);
    }

}
