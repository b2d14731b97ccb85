// Stand-in for the Sina Weibo SDK's access token (com.weibo.sdk.android.a_2): a token and the time
// it expires.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class a_2 {
    private String token = "";
    private long expiresTime;

    public a_2() {
    }

    /** A token valid for expiresIn seconds from now. */
    public a_2(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
    }

    /** Valid: a token that has not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return token;
    }

    public void c(String token) {
        this.token = token;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long d() {
        return expiresTime;
    }
}
