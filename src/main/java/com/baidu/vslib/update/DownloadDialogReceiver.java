/*
 * Applies progress broadcasts to an UpdateDialog: value moves the bar, max resets its range and an
 * optional completed size, finish closes the dialog, and toast shows a message. Broadcasts
 * carrying another package name are ignored.
 */
package com.baidu.vslib.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 进度显示广播接受者
 */
final class DownloadDialogReceiver extends BroadcastReceiver {
    
    final UpdateDialog dialog;
    
    DownloadDialogReceiver(UpdateDialog instance) {
        this.dialog = instance;
    }

    // 进度条更新
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // 判断包名
        if (intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName").equals(dialog.packageName)) {
            String action = intent.getAction();
            if ("com.baidu.vslib.update.download_dialog.value".equals(action)) {
                int progress = intent.getIntExtra("com.baidu.vslib.update.intent_extra.value", 0);
                dialog.updateProgress(progress);

            } else if ("com.baidu.vslib.update.download_dialog.max".equals(action)) {
                // 最大值
                int max = intent.getIntExtra("com.baidu.vslib.update.intent_extra.value", 0);
                // A zero max is ignored. maxValue is stored even when the bar does not exist yet,
                // so later percent math can use it.
                if (max != 0) {
                    if (dialog.progressBar != null) {
                        dialog.progressBar.setMax(max);
                        dialog.refreshProgress();
                    }
                    dialog.maxValue = max;
                }
                // 已完成大小
                int completedSize = intent.getIntExtra("com.baidu.vslib.update.intent_extra.completedSize", 0);
                if (completedSize != 0) {
                    dialog.updateProgress(completedSize);
                }
            } else if ("com.baidu.vslib.update.download_dialog.finish".equals(action)) {
                // Setting finished first keeps onStop and onDestroy from asking for the
                // notification.
                dialog.finished = true;
                dialog.finish();
            } else if ("com.baidu.vslib.update.download_dialog.toast".equals(action)) {
                String text = intent.getStringExtra("com.baidu.vslib.update.intent_extra.value");
                Toast.makeText(dialog, text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
