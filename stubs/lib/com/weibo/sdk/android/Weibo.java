// Stand-in for the Sina Weibo SDK's app registration (com.weibo.sdk.android.Weibo): the app key and
// redirect URL the sign-in uses.
package com.weibo.sdk.android;

public final class Weibo {
    public final String appKey;
    public final String redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /**
     * Each call gives a new instance in this stub, while the SDK's getInstance keeps one shared
     * instance.
     */
    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo(appKey, redirectUrl);
    }
}
