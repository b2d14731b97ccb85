package com.baidu.vslib.dialog;

import android.content.DialogInterface;

final class PositiveDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialoginterface, int i) {
        builder.dialog.dismiss();
    }

    PositiveDismissListener(DialogBuilder dialogbuilder) {
        builder = dialogbuilder;
    }

    final DialogBuilder builder;
}
