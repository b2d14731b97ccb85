// Stand-in for the Sina Weibo SDK's single sign-on (com.weibo.sdk.android.b.a_2): signing in
// answers at once through the listener, with a token for a stand-in account of the app's key.
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.e;
import com.weibo.sdk.android.g;

public class a_2 {
    private final e weibo;

    public a_2(Activity activity, e weibo) {
        this.weibo = weibo;
    }

    /** Signs in: the stand-in account's token is made from the app key and redirect URL, valid for a day. */
    public void a(g listener) {
        Bundle values = new Bundle();
        values.putString("access_token", "sina." + Integer.toHexString((weibo.appKey + weibo.redirectUrl).hashCode()));
        values.putString("expires_in", "86400");
        listener.a(values);
    }

    /** The sign-in result from onActivityResult: none is pending, as a(g) answers at once. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
