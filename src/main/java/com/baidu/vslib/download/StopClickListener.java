/*
 * On the stop button, sets the task's stopped flag and closes the dialog without bringing the
 * notification back.
 */
package com.baidu.vslib.download;

import android.view.View;

final class StopClickListener implements View.OnClickListener {

	final DownloadDialog dialog;

	StopClickListener(final DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.downloadInfo.getTask().stopped = true;
		this.dialog.finishDialog();
	}
}
