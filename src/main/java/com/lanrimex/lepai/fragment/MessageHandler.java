/*
 * Handler that every BaseFragment creates to turn model messages into fragment callbacks, chosen
 * by message.what. Every message is logged, codes not listed are ignored, and obj or arg2 carry
 * the payload where a callback needs one.
 */
package com.lanrimex.lepai.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrimex.lepai.error.AsyncResult;

final class MessageHandler extends Handler
{

    final BaseFragment fragment;

    MessageHandler(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        boolean moreAvailable = true;
        Log.e("BaseFragment", (new StringBuilder("get message = ")).append(message.what).toString());
        switch(message.what)
        {
        default:
            return;

        // Code 1: the list refresh failed.
        case 1:
            fragment.onRefreshFailed(message.obj);
            return;

        case 7:
            fragment.onGetInfoFailed(message.obj);
            return;

        case 8:
            fragment.onRequestSuccess(message.obj);
            return;

        case 3:
            fragment.onLoadFailed();
            return;

        case 2:
            fragment.onListRefreshed();
            return;

        case 9:
            // Code 9 casts obj to AsyncResult, so any other payload type throws
            // ClassCastException.
            fragment.onRequestError((AsyncResult)message.obj);
            return;

        case 6:
            fragment.onDetailLoaded();
            return;

        case 4:
            fragment.onLoadDone();
            return;

        case 5:
            // Only arg2 == 1 reports more pages; e.g. arg2 of 0 or 2 passes false to
            // onPageAppended.
            if(message.arg2 != 1)
                moreAvailable = false;
            fragment.onPageAppended(moreAvailable);
            return;

        case 10:
            fragment.showLoadingMore(true);
            return;

        case 11:
            fragment.onRepliesLoaded();
            return;

        case 203:
            fragment.onUserSearchLoaded();
            break;
        }
    }
}
