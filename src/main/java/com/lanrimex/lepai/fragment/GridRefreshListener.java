package com.lanrimex.lepai.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull on the GridView reloads both models through refreshData.
 */
final class GridRefreshListener
    implements com.handmark.pulltorefresh.library.k<GridView>
{

    final BaseFragment fragment;

    GridRefreshListener(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void a(PullToRefreshBase<GridView> pulltorefreshbase)
    {
        fragment.refreshData();
    }
}
