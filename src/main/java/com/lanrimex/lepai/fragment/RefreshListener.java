package com.lanrimex.lepai.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.k;

/**
 * Pull-to-refresh callback that reloads the fragment's data.
 */
final class RefreshListener implements k<ListView> {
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
	public final void a(final PullToRefreshBase<ListView> refreshView) {
		this.fragment.refreshData();
	}
}
