package com.baidu.vslib.dialog;

import android.view.View;

final class PositiveClickForwarder implements android.view.View.OnClickListener {
    public final void onClick(View view) {
        builder.positiveListener.onClick(builder.dialog, -1);
    }

    PositiveClickForwarder(DialogBuilder dialogbuilder) {
        builder = dialogbuilder;
    }

    final DialogBuilder builder;
}
