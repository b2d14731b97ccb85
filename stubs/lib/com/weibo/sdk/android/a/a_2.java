// Stand-in for the Sina Weibo SDK's account API (com.weibo.sdk.android.a.a_2): the signed-in
// account's uid, made from its token.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.net.g;

public class a_2 {
    private final com.weibo.sdk.android.a_2 token;

    public a_2(com.weibo.sdk.android.a_2 token) {
        this.token = token;
    }

    /** Replies {"uid":"..."}. */
    public void a(g listener) {
        listener.a("{\"uid\":\"" + (token.b().hashCode() & 0xffffffffL) + "\"}");
    }
}
