/*
 * Handles the negative button of an optional update dialog. It stores the offered build and the
 * current time as the last ignored version, which CheckTask uses to keep silent checks quiet for
 * periodHours, then dismisses the dialog.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;

import com.baidu.vslib.util.VersionPrefs;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    private final int buildId;
    IgnoreClickListener(UpdateChecker checker, int buildId) {
        this.checker = checker;
        this.buildId=buildId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        VersionPrefs.getInstance(checker.context).setLastIgnoreVersionCode(buildId);
        VersionPrefs.getInstance(checker.context).setLastIgnoreTime(System.currentTimeMillis());
        dialogInterface.dismiss();
    }
}
