/*
 * Copies the dialog's no-remind check box state into the checker, where DownloadClickListener
 * reads it to decide whether to also start the noRemindDownload.
 */
package com.baidu.vslib.update;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener  {
    final UpdateChecker checker;
    CheckedChangeListener(UpdateChecker checker) {
        this.checker = checker;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        checker.noRemindChecked = isChecked;
    }
}
