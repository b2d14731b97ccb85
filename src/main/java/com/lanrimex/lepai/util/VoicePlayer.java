package com.lanrimex.lepai.util;

import android.media.MediaPlayer;

/**
 * The one player of a photo's voice clip; leaving the photo stops it and frees the player.
 */
public final class VoicePlayer {
	private static VoicePlayer instance;
	private MediaPlayer player;

	public static synchronized VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}

	public final synchronized void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
