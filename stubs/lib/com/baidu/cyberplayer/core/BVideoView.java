// Stand-in for Baidu's video player view (com.baidu.cyberplayer.core.BVideoView): a View that keeps
// the path, position and play state it is given; it plays and draws nothing.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {
    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private String path;
    private int position;
    private boolean playing;
    private int logLevel;
    private boolean cacheInfoShown;
    private int scalingMode;

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void showCacheInfo(boolean show) {
        cacheInfoShown = show;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
        playing = false;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    /** Plays the path set, if any. */
    public void start() {
        playing = path != null;
    }

    public void resume() {
        start();
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
