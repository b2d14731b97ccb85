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

    public ProgressHandler(final UpdateDialog instance) {
        dialogRef = new WeakReference<UpdateDialog>(instance);
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final UpdateDialog dailog = dialogRef.get();
        if (dailog != null) {
            int currentValue = dailog.progressBar.getProgress();
            int maxValue = dailog.progressBar.getMax();
            String currentSize = StringUtils.formatSize(currentValue);
            String maxSize = StringUtils.formatSize(maxValue);
            dailog.sizeText.setText(String.format("%1s/%2s", currentSize, maxSize));
            int progressValue = (int) ((currentValue / (double) maxValue) * 100);
            dailog.percentText.setText(progressValue + "%");
        }
    }
}
