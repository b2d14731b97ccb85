/*
 * Pull-to-refresh listener for scroll views: each pull calls the fragment's refreshData(), which
 * hides the overlay and requests both models again.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ScrollViewRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ScrollView>
{

    final BaseFragment fragment;

    ScrollViewRefreshListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> pulltorefreshbase)
    {
        fragment.refreshData();
    }
}
