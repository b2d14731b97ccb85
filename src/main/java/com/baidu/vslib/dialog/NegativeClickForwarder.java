/*
 * Turns a view click on the negative button into a DialogInterface callback. It passes the
 * builder's current dialog and BUTTON_NEGATIVE to negativeListener, read at click time.
 */
package com.baidu.vslib.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickForwarder implements android.view.View.OnClickListener {
    public final void onClick(View view) {
        builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    NegativeClickForwarder(DialogBuilder builder) {
        this.builder = builder;
    }

    final DialogBuilder builder;
}
