package com.lanrimex.lepai;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {

	final RecommendationActivity activity;

	DownloadStartListener(RecommendationActivity activity) {
		this.activity = activity;
	}

	// Downloads offered by the page (app packages) are handed to the browser.
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		try {
			// Only url is used. The receiving app fetches the file itself.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// no browser installed
		}
	}
}
