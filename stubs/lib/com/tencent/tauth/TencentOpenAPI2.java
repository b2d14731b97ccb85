// Stand-in for the Tencent open API's browser sign-in (com.tencent.tauth.TencentOpenAPI2): signing
// in answers at once with the broadcast com.tencent.auth.BROWSER, carrying a token for a stand-in
// account made from the app id and scope.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class TencentOpenAPI2 {
    public static void logIn(Context context, String openId, String scope, String appId, String target,
            String callback, String display, Bundle params) {
        String token = "qq." + Integer.toHexString((appId + scope).hashCode());
        String expiresIn = "7776000";
        Intent intent = new Intent("com.tencent.auth.BROWSER");
        intent.putExtra("raw", callback + "#access_token=" + token + "&expires_in=" + expiresIn);
        intent.putExtra("access_token", token);
        intent.putExtra("expires_in", expiresIn);
        context.sendBroadcast(intent);
    }
}
