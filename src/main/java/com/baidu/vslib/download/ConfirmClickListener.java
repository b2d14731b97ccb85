package com.baidu.vslib.download;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	final DownloadDialog dialog;

	ConfirmClickListener(final DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Flags the running task as stopped, then closes the dialog.
		this.dialog.downloadInfo.getCallback().stopped = true;
		this.dialog.finishDownload();
	}
}
