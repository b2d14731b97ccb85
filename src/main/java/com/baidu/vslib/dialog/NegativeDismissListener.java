/*
 * Default negative action. It dismisses the builder's dialog field rather than the dialog
 * argument; the two are the same when called through NegativeClickForwarder.
 */
package com.baidu.vslib.dialog;

import android.content.DialogInterface;

final class NegativeDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        builder.dialog.dismiss();
    }

    NegativeDismissListener(DialogBuilder builder) {
        this.builder = builder;
    }

    final DialogBuilder builder;
}
