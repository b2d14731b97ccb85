/*
 * Moves the download to the background on click. It broadcasts a show-notification request with
 * the current max and percent, then closes the dialog.
 */
package com.baidu.vslib.update;

import android.content.Intent;
import android.view.View;

/**
 * 后台下载
 */
final class BackgroundClickListener implements View.OnClickListener {
    
    final UpdateDialog dialog;
    
    BackgroundClickListener(UpdateDialog instance) {
        this.dialog = instance;
    }

    // 后台升级
    @Override
    public final void onClick(final View v) {
        Intent notify = new Intent("com.baidu.vslib.update.update_service.show_notification");
        notify.putExtra("com.baidu.vslib.update.intent_extra.max", dialog.maxValue);
        // For example, 512 of 2048 bytes gives 25.
        int progressValue = (int) ((dialog.progressBar.getProgress() / (double) dialog.maxValue) * 100);
        notify.putExtra("com.baidu.vslib.update.intent_extra.percent", progressValue);
        notify.putExtra("com.baidu.vslib.update.intent_extra.packageName", dialog.packageName);
        dialog.sendBroadcast(notify);
        dialog.finish();
    }
}
