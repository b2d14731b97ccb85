/*
 * Adapts the checkbox's change callback to the builder's checkBoxListener, reading that field at
 * event time. create() installs it only when the listener is non-null.
 */
package com.baidu.vslib.dialog;

import android.widget.CompoundButton;

final class CheckedChangeForwarder implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        builder.checkBoxListener.onCheckedChanged(buttonView, isChecked);
    }

    CheckedChangeForwarder(DialogBuilder builder) {
        this.builder = builder;
    }

    final DialogBuilder builder;
}
