/*
 * Relays dialog broadcasts to DownloadDialog: a rate moves its bar, the finish action closes it,
 * and a file size sets its maximum.
 */
package com.baidu.vslib.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {

	final DownloadDialog dialog;

	DownloadReceiver(final DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts for other downloads are skipped, and a missing id extra reads as 0. Actions
		// with no branch, such as media mounted, do nothing.
		if (this.dialog.downloadInfo.getId() == intent.getIntExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", 0)) {
			if (intent.getAction().equals("com.baidu.vslib.download.download_dialog.update_dialog_progressbar")) {
				this.dialog.updateProgress(intent.getIntExtra("com.baidu.vslib.download.intent_extra.rate", 0));
			} else if (intent.getAction().equals("com.baidu.vslib.download.download_dialog.finish_dialog")) {
				this.dialog.finishDialog();
			} else if (intent.getAction().equals("com.baidu.vslib.download.download_dialog.set_file_size")) {
				this.dialog.setMaxProgress(intent.getIntExtra("com.baidu.vslib.download.intent_extra.file_size", 0));
			}
		}
	}
}
