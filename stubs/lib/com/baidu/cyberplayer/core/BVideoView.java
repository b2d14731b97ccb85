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
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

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

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    /** Plays the path set, if any: prepared, or an error without one. */
    public void start() {
        // In this stub start() calls the prepared or error listener at once on the caller's thread
        // and decodes nothing, whereas the real player opens and buffers the stream first.
        playing = path != null;
        if (playing && preparedListener != null) {
            preparedListener.onPrepared();
        } else if (!playing && errorListener != null) {
            errorListener.onError(1, 0);
        }
    }

    public void resume() {
        start();
    }

    /** Ends the playback as the player does: the completion listener hears of it. */
    public void stopPlayback() {
        playing = false;
        position = 0;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public int getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }
}
