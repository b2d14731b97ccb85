/*
 * Ties the activity's dialog 1 to page loading. It is shown when a page starts and removed when
 * the page finishes or fails. Links open in the same WebView.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FaceSearchWebViewClient extends WebViewClient {

	// Dialog 1 is the page-loading progress of the activity.
	final Activity activity;

	FaceSearchWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showDialog(1);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// removeDialog discards the dialog, so the next showDialog(1) creates it afresh.
		activity.removeDialog(1);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.removeDialog(1);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here keeps navigation inside this view.
		view.loadUrl(url);
		return true;
	}
}
