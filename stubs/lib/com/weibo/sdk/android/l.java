// Stand-in for the Sina Weibo SDK's API error (com.weibo.sdk.android.l); its message is the JSON
// error body (error, error_code, request).
package com.weibo.sdk.android;

public class l extends Exception {
    public l(String message) {
        super(message);
    }
}
