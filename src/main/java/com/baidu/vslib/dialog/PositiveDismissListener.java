/*
 * Default positive action. It dismisses the builder's dialog field rather than the dialog
 * argument; the two are the same when called through PositiveClickForwarder.
 */
package com.baidu.vslib.dialog;

import android.content.DialogInterface;

final class PositiveDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        builder.dialog.dismiss();
    }

    PositiveDismissListener(DialogBuilder builder) {
        this.builder = builder;
    }

    final DialogBuilder builder;
}
