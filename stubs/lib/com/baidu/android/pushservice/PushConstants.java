// Stand-in for the Baidu push SDK entry (com.baidu.android.pushservice.PushConstants): records a
// restart of the push service in the log.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushConstants {
    public static void restartPushService(Context context) {
        Log.i("PushConstants", "push service restart for " + context.getPackageName());
    }
}
