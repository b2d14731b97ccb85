/*
 * Redraws an UpdateDialog's size and percent labels from its progress bar whenever any message
 * arrives. It holds the dialog only weakly, so a queued message does not keep a destroyed activity
 * alive.
 */
package com.baidu.vslib.update;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.baidu.vslib.util.StringUtils;

/**
 * 进度Handler
 */
final class ProgressHandler extends Handler {

    private final WeakReference<UpdateDialog> dialogRef;

    public ProgressHandler(final UpdateDialog dialog) {
        dialogRef = new WeakReference<UpdateDialog>(dialog);
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Once the dialog has been collected, the message does nothing.
        final UpdateDialog dialog = dialogRef.get();
        if (dialog != null) {
            int currentValue = dialog.progressBar.getProgress();
            int maxValue = dialog.progressBar.getMax();
            String currentSize = StringUtils.formatSize(currentValue);
            String maxSize = StringUtils.formatSize(maxValue);
            dialog.sizeText.setText(String.format("%1s/%2s", currentSize, maxSize));
            // For example, 300 of 1200 gives 25%.
            int progressValue = (int) ((currentValue / (double) maxValue) * 100);
            dialog.percentText.setText(progressValue + "%");
        }
    }
}
