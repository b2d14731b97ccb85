// Stand-in for the Sina Weibo SDK's single sign-on (com.weibo.sdk.android.sso.SsoHandler): signing
// in answers at once through the listener, with a token for a stand-in account of the app's key.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
    private final Weibo weibo;

    /**
     * The activity is ignored here, while the SDK's handler starts its sign-in from it.
     */
    public SsoHandler(Activity activity, Weibo weibo) {
        this.weibo = weibo;
    }

    /** Signs in: the stand-in account's token is made from the app key and redirect URL, valid for a day. */
    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("access_token", "sina." + Integer.toHexString((weibo.appKey + weibo.redirectUrl).hashCode()));
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** The sign-in result from onActivityResult: none is pending, as authorize answers at once. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
