// Stand-in for the Tencent open API (com.tencent.tauth.TencentOpenAPI): openid, user info and
// picture upload, each answered from what it is given. An empty token fails with 100015 (token
// invalid).
package com.tencent.tauth;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

public final class TencentOpenAPI {
    /** The openid of the token's account. */
    public static void openid(String accessToken, Callback callback) {
        if (TextUtils.isEmpty(accessToken)) {
            callback.onFail(100015, "access token is invalid");
        } else {
            callback.onSuccess(new OpenId(Integer.toHexString(accessToken.hashCode()).toUpperCase()));
        }
    }

    public static void userInfo(String accessToken, String appId, String openId, Callback callback) {
        if (TextUtils.isEmpty(accessToken)) {
            callback.onFail(100015, "access token is invalid");
        } else {
            callback.onSuccess(new UserInfo("qq_" + openId));
        }
    }

    /** Uploads params' "picture" bytes with its "photodesc" and "title"; replies the photo's size and text. */
    public static void uploadPic(String accessToken, String appId, String openId, Bundle params, Callback callback) {
        byte[] picture = params.getByteArray("picture");
        if (TextUtils.isEmpty(accessToken)) {
            callback.onFail(100015, "access token is invalid");
        } else if (picture == null || picture.length == 0) {
            callback.onFail(-1, "no picture");
        } else {
            callback.onSuccess("{\"size\":" + picture.length + ",\"photodesc\":"
                    + org.json.JSONObject.quote(params.getString("photodesc")) + "}");
        }
    }
}
