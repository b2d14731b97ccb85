// Stand-in for the Sina Weibo SDK's statuses API (com.weibo.sdk.android.a.b_2): posting a status,
// with or without a picture, replies the status made from what was posted.
package com.weibo.sdk.android.a;

import java.io.File;

import org.json.JSONObject;

import android.text.TextUtils;

import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

public class b_2 {
    private final com.weibo.sdk.android.a_2 token;

    public b_2(com.weibo.sdk.android.a_2 token) {
        this.token = token;
    }

    /** Posts a text status. */
    public void a(String content, g listener) {
        a(content, null, null, null, listener);
    }

    /** Posts a status with the picture file at picPath (latitude and longitude are not kept). */
    public void a(String content, String picPath, String lat, String lon, g listener) {
        if (TextUtils.isEmpty(content)) {
            listener.a(new l("{\"error\":\"empty status text\",\"error_code\":\"400\"}"));
        } else if (picPath != null && !new File(picPath).isFile()) {
            listener.a(new l("{\"error\":" + JSONObject.quote("no picture at " + picPath) + ",\"error_code\":\"400\"}"));
        } else {
            listener.a("{\"id\":" + System.currentTimeMillis() + ",\"text\":" + JSONObject.quote(content)
                    + (picPath == null ? "" : ",\"picture_size\":" + new File(picPath).length())
                    + ",\"uid\":\"" + (token.b().hashCode() & 0xffffffffL) + "\"}");
        }
    }
}
