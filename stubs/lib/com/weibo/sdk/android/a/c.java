// Stand-in for the Sina Weibo SDK's users API (com.weibo.sdk.android.a.c): a user's profile, made
// from the uid asked for.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.net.g;

public class c {
    public c(com.weibo.sdk.android.a_2 token) {
    }

    /** Replies the user with that uid: {"id":uid,"screen_name":"weibo_uid","gender":"n"} (gender unknown). */
    public void a(long uid, g listener) {
        listener.a("{\"id\":" + uid + ",\"screen_name\":\"weibo_" + uid + "\",\"gender\":\"n\"}");
    }
}
