// Stand-in for the Sina Weibo SDK's sign-in listener (com.weibo.sdk.android.WeiboAuthListener):
// onCancel() cancelled, onComplete(Bundle) signed in with access_token and expires_in, onError
// dialog error, onWeiboException Weibo error.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onCancel();

    void onComplete(Bundle values);

    void onError(WeiboDialogError error);

    void onWeiboException(WeiboException exception);
}
