/*
 * Click listener for the video screen's next button that only writes a verbose log entry.
 */
package com.lanrimex.lepai;

import android.util.Log;
import android.view.View;

final class VideoNextClickListener implements View.OnClickListener{

	final VideoPlayActivity activity;
	
	VideoNextClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Log.v("VideoViewPlayingActivity", "next btn clicked");
	}

}
