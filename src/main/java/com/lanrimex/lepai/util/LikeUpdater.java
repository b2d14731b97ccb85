/*
 * Starts a background send of one photo like: each call gets the session, creates a new
 * single-thread executor and hands it one IncAttriTask.
 */
package com.lanrimex.lepai.util;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.IdentityManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LikeUpdater {
	/**
	 * Also used as the log tag by FavoritePhotos and FavoriteUsers.
	 */
	public static final String TAG = LikeUpdater.class.getSimpleName();

	public static void enqueueLike(String photoId, Context context, Handler handler, long docId) {
		IdentityManager session = IdentityManager.getInstance(context);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		
		executor.execute(new IncAttriTask(context, docId, session, photoId, handler));
		// The thread ends once the like is sent.
		executor.shutdown();
	}
}
