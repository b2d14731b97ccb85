package com.baidu.vslib.update;

import android.content.DialogInterface;

import com.baidu.vslib.util.VersionPrefs;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    private final int index;
    IgnoreClickListener(UpdateChecker UpdateChecker, int index) {
        checker=UpdateChecker;
        this.index=index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int int1) {
        VersionPrefs.getInstance(checker.context).setLastIgnoreVersionCode(index);
        VersionPrefs.getInstance(checker.context).setLastIgnoreTime(System.currentTimeMillis());
        dialogInterface.dismiss();
    }
}
