package com.lanrimex.lepai.fragment;

/**
 * Pull-down loads the next page, not a refresh.
 */
final class PullDownListener
    implements com.handmark.pulltorefresh.library.i
{

    final BaseFragment fragment;

    PullDownListener(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void a()
    {
        fragment.loadNextPage();
    }
}
