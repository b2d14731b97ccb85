package com.baidu.vslib.dialog;

import android.content.DialogInterface;

final class NegativeDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialoginterface, int i) {
        builder.dialog.dismiss();
    }

    NegativeDismissListener(DialogBuilder dialogbuilder) {
        builder = dialogbuilder;
    }

    final DialogBuilder builder;
}
