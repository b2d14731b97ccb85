// Stand-in for the Sina Weibo SDK's sign-in listener (com.weibo.sdk.android.g): a() cancelled,
// a(Bundle) signed in with access_token and expires_in, a(k) dialog error, a(l) Weibo error.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface g {
    void a();

    void a(Bundle values);

    void a(k error);

    void a(l exception);
}
