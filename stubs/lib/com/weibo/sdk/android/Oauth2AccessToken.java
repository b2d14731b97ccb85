// Stand-in for the Sina Weibo SDK's access token (com.weibo.sdk.android.Oauth2AccessToken): a token
// and the time it expires.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** A token valid for expiresIn seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
    }

    /** Valid: a token that has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
