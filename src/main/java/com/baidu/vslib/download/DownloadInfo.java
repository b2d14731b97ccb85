package com.baidu.vslib.download;

import android.app.Notification;

import com.baidu.vslib.update.TextProvider;
import com.baidu.vslib.update.UpdateInfo;
import com.baidu.vslib.update.UpdateResources;

/**
 * State of one download: its id, URL, folder, notification, resource bundle and running task.
 */
public final class DownloadInfo {
	private int id;
	private String saveDir;
	private String apkUrl;
	private int maxProgress;
	private int currentRate = 0;
	private int fileSize = 0;
	private Notification notification;
	private UpdateInfo updateInfo;
	private DownloadTask task;

	public DownloadInfo(final String apkUrl, final String saveDir,
			final TextProvider textProvider, final UpdateResources resourceProvider) {
		// The id comes from the URL as cut at ".apk", so URLs that differ only after ".apk"
		// share an id.
		this.id = DownloadManager.getDownloadId(apkUrl);
		this.apkUrl = apkUrl;
		// A maximum of 0 means the size is unknown; the dialog then substitutes 100.
		this.maxProgress = 0;
		this.saveDir = saveDir;
		this.updateInfo = new UpdateInfo(textProvider, resourceProvider);
	}

	public final int getId() {
		return this.id;
	}

	public final void setNotification(final Notification notification) {
		this.notification = notification;
	}

	public final void setTask(final DownloadTask task) {
		this.task = task;
	}

	public final String getApkUrl() {
		return this.apkUrl;
	}

	public final int getMaxProgress() {
		return this.maxProgress;
	}

	public final void setMaxProgress(final int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public final String getSaveDir() {
		return this.saveDir;
	}

	public final UpdateInfo getUpdateInfo() {
		return this.updateInfo;
	}

	public final Notification getNotification() {
		return this.notification;
	}

	public final DownloadTask getTask() {
		return this.task;
	}
}
