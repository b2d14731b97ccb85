/*
 * Connects the list's pull-to-refresh gesture to PrivMsgFragment.refreshData. The fragment ends
 * the pull state in onListRefreshed or onRefreshFailed.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Member Fields
	 */
	private final PrivMsgFragment fragment;

	/**
	 * Inner Methods
	 */
	RefreshListener(PrivMsgFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * External Methods
	 */
	@Override
	public final void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		this.fragment.refreshData();
	}
}
