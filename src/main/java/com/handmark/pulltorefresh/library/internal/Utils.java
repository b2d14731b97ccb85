/*
 * Logs a warning under the PullToRefresh tag that a deprecated attribute is in use and names the
 * attribute to switch to.
 */
package com.handmark.pulltorefresh.library.internal;

import android.util.Log;

public final class Utils {

    public static void warnDeprecation(String attrName,
            String newAttrName) {
        Log.w("PullToRefresh", "You're using the deprecated " + attrName
                + " attr, please switch over to " + newAttrName);
    }

}
