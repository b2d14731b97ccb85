/*
 * Handler that starts playback when it receives message 0. It waits on statusLock until the player
 * is idle, picks the local copy or the remote URL, applies any saved seek position once, starts
 * the view and marks the state as preparing. Another thread must set the state to idle and notify
 * statusLock, or this handler's looper stays blocked.
 */
package com.lanrimex.lepai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;

final class VideoPlayHandler extends Handler {

	final VideoPlayActivity activity;
	
	public VideoPlayHandler(VideoPlayActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	@Override  
    public void handleMessage(Message msg) 
    {
    	// Messages are dropped while the activity has no video view.
    	if (activity.videoView == null) {
    		return;
    	}
    	
        switch(msg.what) {
        case 0: {
        	synchronized(activity.statusLock){
        		while(activity.playerStatus != PlayerState.PLAYER_IDLE) {
	        		 // An interrupt is only logged; the loop then checks the state again and keeps
	        		 // waiting.
	        		 try {  
	                     activity.statusLock.wait();
	                     Log.v("VideoViewPlayingActivity","wait player status to idle");
	                 } catch (InterruptedException e) {  
	                     e.printStackTrace();
	                 }  
        		}
        	}
        	
        	final String localPath = AppPaths.imageDir+activity.videoItem.doc_id;
        	// The local file is used only for the first play. With playCount 0 and the file
        	// present, playback is local; from the second play on, the URL is streamed.
        	if(!(new File(localPath).exists())||activity.playCount>0) {
        		activity.videoView.setVideoPath(activity.videoItem.getUrl());
        	} else {
        		activity.videoView.setVideoPath(localPath);
        	}
        	activity.playCount++;
        	// Clearing the position after the seek makes it apply to this start only.
        	if(activity.seekPosition > 0) {
        		activity.videoView.seekTo(activity.seekPosition);
        		VideoPlayActivity.clearSeekPosition(activity);
        	}
        	activity.videoView.showCacheInfo(true);
            activity.videoView.start();
            activity.playerStatus = PlayerState.PLAYER_PREPARING;
        }
        	break;
        }
    }
}
