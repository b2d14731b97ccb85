/*
 * Previous-button listener that restarts the current video. It stops playback unless the player is
 * idle, drops any pending play message so only one stays queued, then posts message 0 to the play
 * handler.
 */
package com.lanrimex.lepai;

import android.util.Log;
import android.view.View;

final class VideoPrevClickListener implements View.OnClickListener {
	
	final VideoPlayActivity activity;
	
	VideoPrevClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Log.v("VideoViewPlayingActivity", "pre btn clicked");
		if (activity.playerStatus != PlayerState.PLAYER_IDLE) {
			activity.videoView.stopPlayback();
		}
		if (activity.playHandler.hasMessages(0) == true) {
			activity.playHandler.removeMessages(0);
		}
		activity.playHandler.sendEmptyMessage(0);
	}

}
