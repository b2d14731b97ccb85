// Stand-in for the Sina Weibo SDK's users API (com.weibo.sdk.android.api.UsersAPI): a user's
// profile, made from the uid asked for.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI {
    /**
     * The token is not kept here, while the SDK's UsersAPI sends it with each request.
     */
    public UsersAPI(Oauth2AccessToken token) {
    }

    /** Replies the user with that uid: {"id":uid,"screen_name":"weibo_uid","gender":"n"} (gender unknown). */
    public void show(long uid, RequestListener listener) {
        listener.onComplete("{\"id\":" + uid + ",\"screen_name\":\"weibo_" + uid + "\",\"gender\":\"n\"}");
    }
}
