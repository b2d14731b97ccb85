/*
 * Shows a fixed recommendations page in a WebView under a title bar whose only action is back.
 * JavaScript, database storage, zoom and windows opened by script are enabled. Downloads go to
 * DownloadStartListener and navigation goes to RecommendWebViewClient. The hardware back key steps
 * back through the page history before it closes the screen.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class RecommendationActivity extends Activity {
	
	public static final String TAG = RecommendationActivity.class.getSimpleName();

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommendation);
		ImageButton backBtn = (ImageButton) this
				.findViewById(R.id.title_button_left);
		View rightBtn = this.findViewById(R.id.title_button_right);
		// INVISIBLE rather than GONE keeps the button's space, so the title stays where it is.
		rightBtn.setVisibility(View.INVISIBLE);
		TextView title = (TextView) this.findViewById(R.id.title_text);
		backBtn.setImageResource(R.drawable.back_btn_selector);
		backBtn.setOnClickListener(new BackClickListener(this));
		title.setText(R.string.recommendation);
		webView = (WebView) findViewById(R.id.web);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLightTouchEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDatabaseEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		// A value of 100 starts pages at 100 percent, unscaled.
		webView.setInitialScale(100);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.setWebViewClient(new RecommendWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("http://wap.baidu.com/static/img/vsapp/webimageandroidmeipai.html");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 1 yields StarProgressDialog; any other id takes the default handling.
		case 1:
			dialog = StarProgressDialog.create(this);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;

		}

		return dialog;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It goes back one page while the WebView has history and
		// otherwise closes the activity; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
