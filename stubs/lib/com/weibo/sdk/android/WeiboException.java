// Stand-in for the Sina Weibo SDK's API error (com.weibo.sdk.android.WeiboException); its message is
// the JSON error body (error, error_code, request).
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
