package com.baidu.vslib.dialog;

import android.widget.CompoundButton;

final class CheckedChangeForwarder implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        builder.checkBoxListener.onCheckedChanged(compoundbutton, flag);
    }

    CheckedChangeForwarder(DialogBuilder dialogbuilder) {
        builder = dialogbuilder;
    }

    final DialogBuilder builder;
}
