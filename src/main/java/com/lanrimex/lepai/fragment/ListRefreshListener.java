/*
 * Pull-to-refresh listener for list views: each pull calls the fragment's refreshData(), which
 * hides the overlay and requests both models again.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ListRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{

    final BaseFragment fragment;

    ListRefreshListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        fragment.refreshData();
    }
}
