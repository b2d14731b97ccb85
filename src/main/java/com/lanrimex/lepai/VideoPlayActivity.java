/*
 * Plays the passed video in a BVideoView and keeps the player's state in playerStatus, guarded by
 * statusLock. Each resume posts message 0 to VideoPlayHandler on a dedicated HandlerThread. A
 * pause saves the position into seekPosition and stops playback, and completion or error resets
 * the state to idle and wakes the threads waiting on the lock. The prev and next buttons get
 * listeners built around this activity.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.os.Bundle;
import android.os.HandlerThread;

import com.baidu.cyberplayer.core.BVideoView;
import com.lanrimex.lepai.model.DisplayItem;

/**
 * Plays the video of the photo in the extra "video_item". Playing is started on its own thread
 * (VideoPlayHandler waits there until the player is idle); the position is kept across a pause.
 */
public class VideoPlayActivity extends Activity implements BVideoView.OnPreparedListener,
		BVideoView.OnCompletionListener, BVideoView.OnErrorListener {

	BVideoView videoView;

	/**
	 * onCompletion sets it to idle under statusLock and notifies waiters; onPrepared sets it
	 * without the lock.
	 */
	PlayerState playerStatus = PlayerState.PLAYER_IDLE;

	final Object statusLock = new Object();

	DisplayItem videoItem;

	int playCount = 0;

	/**
	 * Saved from the view in onPause and reset by clearSeekPosition.
	 */
	int seekPosition = 0;

	VideoPlayHandler playHandler;

	private HandlerThread playThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		videoItem = DisplayItem.fromBundle(getIntent().getBundleExtra("video_item"));
		videoView = (BVideoView) findViewById(R.id.video_view);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		findViewById(R.id.video_prev).setOnClickListener(new VideoPrevClickListener(this));
		findViewById(R.id.video_next).setOnClickListener(new VideoNextClickListener(this));
		playThread = new HandlerThread("VideoViewPlayingActivity");
		playThread.start();
		playHandler = new VideoPlayHandler(this, playThread.getLooper());
	}

	static void clearSeekPosition(VideoPlayActivity activity) {
		activity.seekPosition = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		playHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playerStatus != PlayerState.PLAYER_IDLE) {
			seekPosition = videoView.getCurrentPosition();
			videoView.stopPlayback();
		}
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the play thread, and messages still queued are dropped.
		playThread.quit();
		super.onDestroy();
	}

	public void onPrepared() {
		playerStatus = PlayerState.PLAYER_PREPARED;
	}

	public void onCompletion() {
		synchronized (statusLock) {
			playerStatus = PlayerState.PLAYER_IDLE;
			statusLock.notifyAll();
		}
	}

	public boolean onError(int what, int extra) {
		// An error is treated as a finished play so the waiting thread is released; returning true
		// marks it handled.
		onCompletion();
		return true;
	}
}
