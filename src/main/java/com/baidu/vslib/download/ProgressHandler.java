/*
 * Redraws the dialog's size and percent texts from its bar when a message arrives. It holds the
 * dialog weakly, so queued messages do not keep a closed dialog in memory.
 */
package com.baidu.vslib.download;

import android.os.Handler;
import android.os.Message;

import com.baidu.vslib.util.StringUtils;

import java.lang.ref.WeakReference;

final class ProgressHandler extends Handler {
	private final WeakReference<DownloadDialog> dialogRef;

	public ProgressHandler(final DownloadDialog dialog) {
		this.dialogRef = new WeakReference<DownloadDialog>(dialog);
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		DownloadDialog dialog = this.dialogRef.get();
		if (dialog != null) {
			int current = dialog.progressBar.getProgress();
			int max = dialog.progressBar.getMax();
			dialog.sizeText.setText(String.format("%1s/%2s",
					StringUtils.formatSize(current), StringUtils.formatSize(max)));
			// E.g. 256 of 1024 gives "25%"; the cast drops fractions.
			dialog.percentText.setText(String.valueOf((int) ((double) current / max * 100d)) + "%");
		}
	}
}
