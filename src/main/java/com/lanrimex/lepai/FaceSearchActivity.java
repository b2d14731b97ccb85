/*
 * Shows a web page under a title bar. The address comes from the intent's "url" extra and the left
 * button gets a FinishClickListener.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class FaceSearchActivity extends Activity {
    public static final String TAG;

    static {
        TAG = FaceSearchActivity.class.getSimpleName();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendation);
        ImageButton backBtn = (ImageButton) findViewById(R.id.title_button_left);
        // The right button keeps its space but is hidden.
        findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.title_text);
        backBtn.setImageResource(R.drawable.back_btn_selector);
        backBtn.setOnClickListener(new FinishClickListener(this));
        title.setText(R.string.pd_face_search);
        WebView webView = (WebView) findViewById(R.id.web);
        // JavaScript is turned on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // Page events go to a FaceSearchWebViewClient built with this activity.
        webView.setWebViewClient(new FaceSearchWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    protected Dialog onCreateDialog(int id) {
        // Dialog id 1 builds a StarProgressDialog; any other id falls back to the default
        // handling.
        if (1 == id) {
            return StarProgressDialog.create(this);
        } else {
            return super.onCreateDialog(id);
        }
    }
}
