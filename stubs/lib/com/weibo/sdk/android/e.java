// Stand-in for the Sina Weibo SDK's app registration (com.weibo.sdk.android.e): the app key and
// redirect URL the sign-in uses.
package com.weibo.sdk.android;

public final class e {
    public final String appKey;
    public final String redirectUrl;

    private e(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static e a(String appKey, String redirectUrl) {
        return new e(appKey, redirectUrl);
    }
}
