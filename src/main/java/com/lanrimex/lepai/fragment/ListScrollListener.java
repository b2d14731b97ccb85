/*
 * Scroll callback that asks the fragment for the next page as the list nears its end; BaseFragment
 * reaches it through PauseOnScrollListener.
 */
package com.lanrimex.lepai.fragment;

import android.widget.AbsListView;

public final class ListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final BaseFragment fragment;
    private int lastVisibleOffset;

    public ListScrollListener(BaseFragment basefragment)
    {
        fragment = basefragment;
        lastVisibleOffset = 1;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // With an offset of 1: first 10, visible 8, total 19 gives 18 >= 18, so it loads one row
        // before the end; it fires on every scroll event there, and loadNextPage's pending check
        // stops repeat requests.
        if(firstVisibleItem + visibleItemCount >= totalItemCount - lastVisibleOffset)
            fragment.loadNextPage();
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
    }
}
