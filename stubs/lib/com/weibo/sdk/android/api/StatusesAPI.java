// Stand-in for the Sina Weibo SDK's statuses API (com.weibo.sdk.android.api.StatusesAPI): posting a
// status, with or without a picture, replies the status made from what was posted.
package com.weibo.sdk.android.api;

import java.io.File;

import org.json.JSONObject;

import android.text.TextUtils;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {
    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    /** Posts a text status. */
    public void update(String content, RequestListener listener) {
        upload(content, null, null, null, listener);
    }

    /** Posts a status with the picture file at picPath (latitude and longitude are not kept). */
    public void upload(String content, String picPath, String lat, String lon, RequestListener listener) {
        // Answers at once on the caller's thread, while the SDK answers later from its request
        // thread.
        if (TextUtils.isEmpty(content)) {
            listener.onError(new WeiboException("{\"error\":\"empty status text\",\"error_code\":\"400\"}"));
        } else if (picPath != null && !new File(picPath).isFile()) {
            listener.onError(new WeiboException("{\"error\":" + JSONObject.quote("no picture at " + picPath) + ",\"error_code\":\"400\"}"));
        } else {
            listener.onComplete("{\"id\":" + System.currentTimeMillis() + ",\"text\":" + JSONObject.quote(content)
                    + (picPath == null ? "" : ",\"picture_size\":" + new File(picPath).length())
                    + ",\"uid\":\"" + (token.getToken().hashCode() & 0xffffffffL) + "\"}");
        }
    }
}
