/*
 * Shows one download's progress on a screen opened from its notification. onCreate finds the
 * DownloadInfo by the id extra and replaces the notification with its own bar. It then registers
 * DownloadReceiver, which moves the bar as broadcasts arrive, while ProgressHandler redraws the
 * size and percent texts. Leaving without finishDialog hands progress back to the notification in
 * onStop.
 */
package com.baidu.vslib.download;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.vslib.update.UpdateInfo;

public class DownloadDialog extends Activity {

	private Handler handler;
	private BroadcastReceiver receiver;

	DownloadManager downloadManager;
	DownloadInfo downloadInfo;

	private boolean finished = false;
	private Intent intent;

	ProgressBar progressBar;
	TextView percentText;
	TextView sizeText;
	private Button backgroundButton;
	private Button stopButton;

	/**
	 * Posts at most one pending redraw, so many updates before the handler runs collapse into one.
	 * Nothing is lost, because the handler reads the bar's current values.
	 */
	private void requestRefresh() {
		if (handler != null && !handler.hasMessages(0)) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * The flag keeps onStop from bringing the notification back.
	 */
	final void finishDialog() {
		this.finished = true;
		finish();
	}

	final void setMaxProgress(final int maxProgress) {
		if (this.progressBar != null) {
			this.progressBar.setMax(maxProgress);
			requestRefresh();
		}
	}

	public final void updateProgress(final int progress) {
		if (this.progressBar != null) {
			this.progressBar.setProgress(progress);
			requestRefresh();
			// Reaching the maximum, e.g. 100 of 100, closes the screen.
			if (progress == this.progressBar.getMax()) {
				finishDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Calls finish without setting the flag, so onStop shows the notification again and the
		// download goes on.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.intent = getIntent();
		// Passing null only fetches an existing manager and yields null if none was made yet.
		this.downloadManager = DownloadManager.getInstance(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int id = this.intent.getIntExtra(
				"com.baidu.vslib.download.intent_extra.downloadInfo_id",
				0);
		if (id != 0 && this.downloadManager != null) {
			this.downloadInfo = DownloadManager.getDownloadInfo(id);
		}
		// With no extra (id 0) or no running download, the notification is cancelled and the
		// screen closes; finishDialog keeps onStop away from the unbound bar.
		if (this.downloadInfo == null) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.cancel(id);
			finishDialog();
		} else {
			UpdateInfo updateInfo = this.downloadInfo.getUpdateInfo();
			setContentView(updateInfo.progressLayout);
			// Removes the notification and clears the task's showProgress while this screen shows
			// progress.
			this.downloadManager.hideNotification(this.downloadInfo);
			this.progressBar = (ProgressBar) findViewById(updateInfo.progressBarId);
			this.percentText = (TextView) findViewById(updateInfo.percentViewId);
			this.sizeText = (TextView) findViewById(updateInfo.sizeViewId);
			this.backgroundButton = (Button) findViewById(updateInfo.backgroundButtonId);
			this.stopButton = (Button) findViewById(updateInfo.stopButtonId);
			this.handler = new ProgressHandler(this);
			TextView titleText = (TextView) findViewById(updateInfo.progressTitleViewId);
			titleText.setText(updateInfo.updateTitle);
			// DownloadInfo starts with a maximum of 0, so the bar uses 100 until a set-file-size
			// broadcast sets it.
			if (this.downloadInfo.getMaxProgress() == 0) {
				setMaxProgress(100);
			} else {
				setMaxProgress(this.downloadInfo.getMaxProgress());
			}
			// startDownload stores the info in the map only after setTask, so an info found here
			// has its task.
			updateProgress(this.downloadInfo.getTask().counter);
			this.backgroundButton.setOnClickListener(new BackgroundClickListener(this));
			this.stopButton.setOnClickListener(new StopClickListener(
					this));
			this.receiver = new DownloadReceiver(this);
			IntentFilter filter = new IntentFilter(
					Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction("com.baidu.vslib.download.download_dialog.update_dialog_progressbar");
			filter.addAction("com.baidu.vslib.download.download_dialog.finish_dialog");
			filter.addAction("com.baidu.vslib.download.download_dialog.set_file_size");
			registerReceiver(this.receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is null when onCreate closed early, and unregistering one that was never
		// registered would throw.
		if (this.receiver != null) {
			unregisterReceiver(this.receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Example: a bar at 512 of 2048 gives 25 for the notification.
		if (!this.finished) {
			this.downloadManager.showNotification(this.downloadInfo);
			this.downloadManager.updateProgress(this.downloadInfo,
					(int) ((double) this.progressBar.getProgress() / this.progressBar.getMax() * 100d));
		}
		super.onStop();
	}
}
