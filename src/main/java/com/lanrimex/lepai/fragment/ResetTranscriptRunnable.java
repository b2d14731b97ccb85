package com.lanrimex.lepai.fragment;

import android.widget.ListView;

final class ResetTranscriptRunnable
implements Runnable
{
    final ScrollToBottomRunnable parent;
    private final ListView listView;
    
    ResetTranscriptRunnable(ScrollToBottomRunnable scrolltobottomrunnable, ListView listview)
    {
        super();
        parent = scrolltobottomrunnable;
        listView = listview;
    }

    public final void run()
    {
        // The list scrolls only when the last item is already visible, so later refreshes do not
        // pull the view down.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }
}
