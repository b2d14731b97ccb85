package com.lanrimex.lepai.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Maps message codes to video states: 1 sets state 1, 2 sets 0 and 3 sets 2. Any other code is
 * ignored.
 */
final class CommentHandler extends Handler
{
    final PhotoDetailFragment fragment;

    CommentHandler(PhotoDetailFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            PhotoDetailFragment.setVideoState(fragment, 1);
            return;

        case 2:
            PhotoDetailFragment.setVideoState(fragment, 0);
            return;

        case 3:
            PhotoDetailFragment.setVideoState(fragment, 2);
            break;
        }
    }
}
