package com.lanrimex.lepai.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip at a time (the preview's voice note; a photo's voice stops it when left).
 */
public final class PlaybackManager {

	private static PlaybackManager instance;

	private MediaPlayer player;

	public static synchronized PlaybackManager getInstance() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
		return instance;
	}

	public synchronized void play(String path) {
		// Releases any clip still playing, so at most one player exists.
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			// prepare() is synchronous and blocks the caller until the clip is ready.
			player.prepare();
			player.start();
		} catch (IOException e) {
			// A file that can't be read leaves no player behind.
			stop();
		}
	}

	public synchronized void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
