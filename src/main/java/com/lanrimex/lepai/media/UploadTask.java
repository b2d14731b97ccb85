/*
 * Runs ImagePreviewActivity.uploadByClient for its activity on whichever thread executes this
 * Runnable.
 */
package com.lanrimex.lepai.media;

final class UploadTask implements Runnable {

	final ImagePreviewActivity activity;

	UploadTask(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ImagePreviewActivity.uploadByClient(activity);
	}
}
