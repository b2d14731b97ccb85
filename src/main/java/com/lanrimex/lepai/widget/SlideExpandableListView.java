/*
 * Pull-to-refresh list that wraps any adapter in a HeaderExpandableAdapter and routes item clicks
 * to the inner refreshable ListView.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class SlideExpandableListView extends PullToRefreshListView {

	private HeaderExpandableAdapter adapter;

	public SlideExpandableListView(Context context) {
		super(context);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns null until setAdapter has been called.
	 */
	public HeaderExpandableAdapter getExpandableAdapter() {
		return adapter;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The wrapper is kept so that getExpandableAdapter returns the same instance the list
		// uses.
		this.adapter = new HeaderExpandableAdapter(adapter);
		super.setAdapter(this.adapter);
	}
}
