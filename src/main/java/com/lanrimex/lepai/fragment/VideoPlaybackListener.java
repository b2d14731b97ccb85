/*
 * Turns player events into container states through VideoStateHandler. Completion and errors send
 * message 1, which becomes state 1, and a prepared video sends message 2, which becomes state 0.
 * When the fragment's videoVisibility is 2, a prepared video or any info event stops playback
 * instead.
 */
package com.lanrimex.lepai.fragment;

import com.baidu.cyberplayer.core.BVideoView;

/**
 * Playback listener for the fragment's BVideoView. It forwards events to videoStateHandler as
 * message 1 or 2, or stops playback directly.
 */
final class VideoPlaybackListener
    implements BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener, BVideoView.OnSeekCompleteListener
{

    final PhotoDetailFragment fragment;

    VideoPlaybackListener(PhotoDetailFragment photodetailfragment)
    {
        super();
        fragment = photodetailfragment;
    }

    public final void onCompletion()
    {
        // The state change after completion waits one second.
        fragment.videoStateHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    public final boolean onError(int what, int extra)
    {
        fragment.videoStateHandler.obtainMessage(1).sendToTarget();
        return true;
    }

    public final boolean onInfo(int what, int extra)
    {
        // Any info event while videoVisibility is 2 stops playback; otherwise info events are
        // ignored.
        if(fragment.videoVisibility == 2 && fragment.videoView != null)
            fragment.videoView.stopPlayback();
        return false;
    }

    public final void onPlayingBufferCache(int percent)
    {
        (new StringBuilder("onPlayingBufferCache,")).append(percent).toString();
    }

    public final void onPrepared()
    {
        if(fragment.videoVisibility == 2)
        {
            if(fragment.videoView != null)
                fragment.videoView.stopPlayback();
        } else
        {
            fragment.videoStateHandler.obtainMessage(2).sendToTarget();
        }
    }

    public final void onSeekComplete()
    {
        // Playback resumes as soon as a seek finishes.
        if(fragment.videoView != null)
            fragment.videoView.resume();
    }
}
