package com.lanrimex.lepai.fragment;

/**
 * The last item coming into view loads the next page; it does not refresh.
 */
final class LoadMoreListener
    implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener
{

    final BaseFragment fragment;

    LoadMoreListener(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void onLastItemVisible()
    {
        // Fires again each time the last item comes into view.
        fragment.loadNextPage();
    }
}
