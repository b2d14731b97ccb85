/*
 * Final Dialog subclass with no behavior of its own. The two-argument constructor applies the
 * given theme resource.
 */
package com.baidu.vslib.dialog;

import android.app.Dialog;
import android.content.Context;

public final class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
