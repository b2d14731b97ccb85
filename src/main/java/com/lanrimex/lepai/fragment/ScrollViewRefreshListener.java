package com.lanrimex.lepai.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull on the ScrollView reloads both models through refreshData.
 */
final class ScrollViewRefreshListener
    implements com.handmark.pulltorefresh.library.k<ScrollView>
{

    final BaseFragment fragment;

    ScrollViewRefreshListener(BaseFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public final void a(PullToRefreshBase<ScrollView> pulltorefreshbase)
    {
        fragment.refreshData();
    }
}
