/*
 * Pull-to-refresh handler for ReplyListFragment's list: it reloads the data, then clears the
 * selection in the reply list's expandable adapter.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ReplyListFragment owner;

	PullRefreshListener(ReplyListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.refreshData();
		owner.replyListView.getExpandableAdapter().clearSelection();
	}
}
