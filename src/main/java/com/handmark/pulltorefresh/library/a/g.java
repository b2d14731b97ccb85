package com.handmark.pulltorefresh.library.a;

import android.util.Log;

public final class g {

    /**
     * Logs a deprecation warning that names the old attribute and its replacement.
     */
    public static void a(String attrName,
            String newAttrName) {
        Log.w("PullToRefresh", "You're using the deprecated " + attrName
                + " attr, please switch over to " + newAttrName);
    }

}
