package com.baidu.vslib.download;

import android.app.Notification;

import com.baidu.vslib.update.TextProvider;
import com.baidu.vslib.update.UpdateInfo;
import com.baidu.vslib.update.UpdateResources;

/**
 * State of one download: its id, url, notification, resource bundle and running task.
 */
public final class DownloadInfo {
	private int id;
	private String url;
	private String fileName;
	private int maxProgress;
	private int currentRate = 0;
	private int fileSize = 0;
	private Notification notification;
	private UpdateInfo updateInfo;
	private DownloadTask callback;

	public DownloadInfo(final String fileName, final String url,
			final TextProvider textProvider, final UpdateResources resourceProvider) {
		// The id comes from the file name as cut at ".apk", so names that differ only after ".apk"
		// share an id.
		this.id = DownloadManager.getDownloadId(fileName);
		this.fileName = fileName;
		// A maximum of 0 means the size is unknown; the dialog then substitutes 100.
		this.maxProgress = 0;
		this.url = url;
		this.updateInfo = new UpdateInfo(textProvider, resourceProvider);
	}

	public final int getId() {
		return this.id;
	}

	public final void setNotification(final Notification notification) {
		this.notification = notification;
	}

	public final void setCallback(final DownloadTask callback) {
		this.callback = callback;
	}

	public final String getFileName() {
		return this.fileName;
	}

	public final int getMaxProgress() {
		return this.maxProgress;
	}

	public final void setMaxProgress(final int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public final String getUrl() {
		return this.url;
	}

	public final UpdateInfo getUpdateInfo() {
		return this.updateInfo;
	}

	public final Notification getNotification() {
		return this.notification;
	}

	public final DownloadTask getCallback() {
		return this.callback;
	}
}
