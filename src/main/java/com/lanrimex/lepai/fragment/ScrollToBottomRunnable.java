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
        // Always scrolling brings the newest message into view. The mode is put back after 100 ms.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        fragment.uiHandler.postDelayed(new ResetTranscriptRunnable(this, listView), 100L);
    }
}
