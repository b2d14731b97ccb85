/*
 * Handles the mandatory update dialog's negative button by moving the whole activity task to the
 * background; the checker's context must be an Activity or the cast fails.
 */
package com.baidu.vslib.update;

import android.app.Activity;
import android.content.DialogInterface;

final class BackClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    BackClickListener(UpdateChecker checker) {
        this.checker = checker;
    }
    @Override
    public final void onClick(DialogInterface dlg, int whichButton) {
        ((Activity) checker.context).moveTaskToBack(true);
    }
}
