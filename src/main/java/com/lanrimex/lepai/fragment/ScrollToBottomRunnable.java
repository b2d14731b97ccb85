package com.lanrimex.lepai.fragment;

import android.widget.ListView;

final class ScrollToBottomRunnable
implements Runnable
{
    private final ListView listView;
    final DetailFragment fragment;
    
    ScrollToBottomRunnable(DetailFragment detailfragment, ListView listview)
    {
        super();
        fragment = detailfragment;
        listView = listview;
    }

    public final void run()
    {
        // Mode 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL, which brings the newest message into view. The
        // mode is put back after 100 ms.
        listView.setTranscriptMode(2);
        fragment.uiHandler.postDelayed(new ResetTranscriptRunnable(this, listView), 100L);
    }
}
