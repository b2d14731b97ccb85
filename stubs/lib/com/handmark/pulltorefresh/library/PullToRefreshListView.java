// Stand-in for Android-PullToRefresh's PullToRefreshListView: a ListView under a pull header, with
// a last-item listener and the list calls its callers make through it. The pull header is not one
// of the list's header views, so header and footer counts and item positions are the app's own.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener scrollListener;
    private OnLastItemVisibleListener lastItemListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        list.setOnScrollListener(this);
        return list;
    }

    @Override
    protected final boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemListener = listener;
    }

    /** Empty view, shown by the list while its adapter is empty. */
    public final void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    /** Footer view count. */
    public final int getFooterViewsCount() {
        return getRefreshableView().getFooterViewsCount();
    }

    /** Header view count. */
    public final int getHeaderViewsCount() {
        return getRefreshableView().getHeaderViewsCount();
    }

    /** Child count of the list. */
    public final int getListChildCount() {
        return getRefreshableView().getChildCount();
    }

    /** Child of the list at an index. */
    public final View getListChildAt(int index) {
        return getRefreshableView().getChildAt(index);
    }

    /** Adds a footer view. */
    public final void addFooterView(View footer) {
        getRefreshableView().addFooterView(footer);
    }

    /** Removes a footer view. */
    public final void removeFooterView(View footer) {
        getRefreshableView().removeFooterView(footer);
    }

    /** Adds a header view. */
    public final void addHeaderView(View header) {
        getRefreshableView().addHeaderView(header);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires as soon as the last item comes into view. The library instead fires when
        // scrolling comes to rest, and already when the second-to-last item shows.
        boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (visible && !lastItemVisible && lastItemListener != null) {
            lastItemListener.onLastItemVisible();
        }
        lastItemVisible = visible;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
