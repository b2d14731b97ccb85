// Stand-in for the Sina Weibo SDK's request listener (com.weibo.sdk.android.net.g): a(String) the
// JSON reply, a(l) the error.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.l;

public interface g {
    void a(String response);

    void a(l exception);
}
