/*
 * Pull-to-refresh listener for grid views: a pull on the grid calls the fragment's refreshData(),
 * which hides the overlay and requests baseModel and dataModel again.
 */
package com.lanrimex.lepai.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class GridRefreshListener
    implements PullToRefreshBase.OnRefreshListener<GridView>
{

    final BaseFragment fragment;

    GridRefreshListener(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<GridView> pulltorefreshbase)
    {
        fragment.refreshData();
    }
}
