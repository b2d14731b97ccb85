// Stand-in for the Sina Weibo SDK's account API (com.weibo.sdk.android.api.AccountAPI): the
// signed-in account's uid, made from its token.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI {
    private final Oauth2AccessToken token;

    public AccountAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    /** Replies {"uid":"..."}. */
    public void getUid(RequestListener listener) {
        // Answers at once on the caller's thread, while the SDK answers later from its request
        // thread.
        listener.onComplete("{\"uid\":\"" + (token.getToken().hashCode() & 0xffffffffL) + "\"}");
    }
}
