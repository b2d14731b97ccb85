package com.baidu.vslib.dialog;

import android.view.View;

final class NegativeClickForwarder implements android.view.View.OnClickListener {
    public final void onClick(View view) {
        builder.negativeListener.onClick(builder.dialog, -2);
    }

    NegativeClickForwarder(DialogBuilder dialogbuilder) {
        builder = dialogbuilder;
    }

    final DialogBuilder builder;
}
