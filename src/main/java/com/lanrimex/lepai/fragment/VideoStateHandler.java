/*
 * Maps messages to video container states on the thread whose Looper it was created on: 1 becomes
 * state 1, 2 becomes state 0 and 3 becomes state 2. Other codes are ignored.
 */
package com.lanrimex.lepai.fragment;

import android.os.Handler;
import android.os.Message;

final class VideoStateHandler extends Handler
{
    final PhotoDetailFragment fragment;

    VideoStateHandler(PhotoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            fragment.changeVideoContainerState(1);
            return;

        case 2:
            fragment.changeVideoContainerState(0);
            return;

        case 3:
            fragment.changeVideoContainerState(2);
            break;
        }
    }
}
