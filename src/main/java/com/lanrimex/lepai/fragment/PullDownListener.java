package com.lanrimex.lepai.fragment;

/**
 * Pull-down loads the next page, not a refresh.
 */
final class PullDownListener
    implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener
{

    final BaseFragment fragment;

    PullDownListener(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void onLastItemVisible()
    {
        fragment.loadNextPage();
    }
}
