// Stand-in for the Sina Weibo SDK's request listener (com.weibo.sdk.android.net.RequestListener):
// onComplete(String) the JSON reply, onError(WeiboException) the error.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onError(WeiboException exception);
}
