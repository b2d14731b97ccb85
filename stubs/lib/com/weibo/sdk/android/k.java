// Stand-in for the Sina Weibo SDK's sign-in dialog error (com.weibo.sdk.android.k).
package com.weibo.sdk.android;

public class k extends Exception {
    public k(String message) {
        super(message);
    }
}
