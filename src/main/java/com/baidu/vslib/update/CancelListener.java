/*
 * When the user backs out of the checking dialog, cancels the running version check and lets its
 * worker thread be interrupted.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final CheckTask task;
    CancelListener(CheckTask checkTask){
        task=checkTask;
    }
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
    }
}
