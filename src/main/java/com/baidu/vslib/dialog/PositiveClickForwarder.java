/*
 * Turns a view click on the positive button into a DialogInterface callback. It passes the
 * builder's current dialog and BUTTON_POSITIVE to positiveListener, read at click time.
 */
package com.baidu.vslib.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickForwarder implements android.view.View.OnClickListener {
    public final void onClick(View view) {
        builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }

    PositiveClickForwarder(DialogBuilder builder) {
        this.builder = builder;
    }

    final DialogBuilder builder;
}
