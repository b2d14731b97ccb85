/*
 * Handles the dialog's background button: shows the notification again with the bar's percent
 * (e.g. 30 of 200 gives 15), then closes the dialog.
 */
package com.baidu.vslib.download;

import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {

	final DownloadDialog dialog;

	BackgroundClickListener(final DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.downloadManager.showNotification(this.dialog.downloadInfo);
		this.dialog.downloadManager.updateProgress(this.dialog.downloadInfo,
				(int) ((double) this.dialog.progressBar.getProgress() / this.dialog.progressBar.getMax() * 100d));
		this.dialog.finishDialog();
	}
}
