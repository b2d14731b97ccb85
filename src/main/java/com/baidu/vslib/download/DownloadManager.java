/*
 * Starts and tracks APK downloads, each keyed by an id hashed from its URL. startDownload checks
 * for a duplicate and for a network, then builds an ongoing notification that opens
 * DownloadDialog. It runs a DownloadTask and records the info in the static map, which the dialog
 * reads back. The notification and the dialog take turns showing progress, and showNotification
 * and hideNotification flip the task's showProgress flag to match. The singleton needs a context
 * on first use, and the notification methods need startDownload to have run.
 */
package com.baidu.vslib.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import com.baidu.vslib.update.UpdateInfo;
import com.baidu.vslib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {
	static Map<Integer, DownloadInfo> downloadInfos = new HashMap<Integer, DownloadInfo>();

	private static final ThreadFactory threadFactory = new DownloadThreadFactory();
	/**
	 * Three threads stay alive. More, up to 128, start only once the 10-slot queue is full, and
	 * each extra thread ends after one idle second.
	 */
	private static final Executor executor = new ThreadPoolExecutor(3, 128, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), threadFactory);
	private static DownloadManager instance;

	private DownloadManager(Context context) {
		if (context != null) {
			this.context = context;
		}
	}

	Context context;
	NotificationManager notificationManager;

	/**
	 * The first call with a context makes the instance and later contexts are ignored; calls with
	 * null before then return null.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * For example, "a.apk.tmp" and "a.apk" both hash "a.apk".
	 */
	public static int getDownloadId(final String url) {
		// Keeps the text before the first ".apk" and adds it back, e.g. "x/b.apk?v=2" hashes as
		// "x/b.apk"; a URL without ".apk" gets it appended.
		return (url.split("\\.apk")[0] + ".apk").hashCode();
	}

	public static boolean isDownloading(final int downloadId) {
		return downloadInfos.containsKey(downloadId);
	}

	public static DownloadInfo getDownloadInfo(final int downloadId) {
		if (downloadInfos.containsKey(downloadId)) {
			return downloadInfos.get(downloadId);
		}
		return null;
	}

	void cancelNotification(final int downloadId) {
		// The manager is fetched only in startDownload, so cancelling before any download does
		// nothing.
		if (notificationManager != null) {
			notificationManager.cancel(downloadId);
		}
	}

	public final void startDownload(final DownloadInfo downloadInfo) {
		// This check and the map key use the download's id, which the dialog and the task look up.
		if (isDownloading(downloadInfo.getId())) {
			StringUtils.showToast(this.context, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return;
		}
		boolean isAvail;
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null) {
			isAvail = connectivityManager.getActiveNetworkInfo().isAvailable();
		} else {
			isAvail = false;
		}
		if (isAvail == false) {
			StringUtils.showToast(this.context, downloadInfo.getUpdateInfo().cancelText);
			return;
		}
		UpdateInfo updateInfo = downloadInfo.getUpdateInfo();
		if (this.notificationManager == null) {
			this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification(updateInfo.iconResId,
				updateInfo.tickerText, System.currentTimeMillis());
		// The ongoing flag keeps the notification from being swiped away.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(this.context.getPackageName(), updateInfo.notificationLayout);
		contentView.setImageViewResource(updateInfo.notificationIconViewId, updateInfo.iconResId);
		contentView.setTextViewText(updateInfo.notificationTitleViewId, updateInfo.versionTitle);
		notification.contentView = contentView;
		Intent dialogIntent = new Intent(this.context, DownloadDialog.class);
		dialogIntent.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", downloadInfo.getId());
		// Using the id as the request code gives each download its own PendingIntent, so their
		// dialog extras do not overwrite each other.
		notification.contentIntent = PendingIntent.getActivity(this.context, downloadInfo.getId(), dialogIntent, 0);
		downloadInfo.setNotification(notification);
		DownloadTask downloadTask = new DownloadTask(this);
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
		// downloads run side by side.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadInfo);
		} else {
			downloadTask.execute(downloadInfo);
		}
		// The task is set after it starts, so the task can begin before getTask()
		// returns it.
		downloadInfo.setTask(downloadTask);
		showNotification(downloadInfo);
		// Stored last, so an info found by id already has its task and notification.
		downloadInfos.put(downloadInfo.getId(), downloadInfo);
	}

	protected final void updateProgress(final DownloadInfo downloadInfo, final int progress) {
		Notification notification = downloadInfo.getNotification();
		UpdateInfo updateInfo = downloadInfo.getUpdateInfo();
		RemoteViews contentView = notification.contentView;
		contentView.setTextViewText(updateInfo.notificationPercentViewId,
				new StringBuilder().append(progress).append("%").toString());
		// The bar scale is fixed at 100, so progress is a percent; 42 shows as "42%".
		contentView.setProgressBar(updateInfo.notificationProgressBarId, 100, progress, false);
		this.notificationManager.notify(downloadInfo.getId(), notification);
	}

	protected final void showNotification(final DownloadInfo downloadInfo) {
		this.notificationManager.notify(downloadInfo.getId(), downloadInfo.getNotification());
		if (downloadInfo.getTask() != null) {
			downloadInfo.getTask().showProgress = true;
		}
	}

	public final void hideNotification(final DownloadInfo downloadInfo) {
		cancelNotification(downloadInfo.getId());
		if (downloadInfo.getTask() != null) {
			downloadInfo.getTask().showProgress = false;
		}
	}
}
