/*
 * Expandable pull-to-refresh list that wraps every adapter given to it in an ActionButtonAdapter
 * built with this view. It keeps an action listener and the ids it applies to in package-visible
 * fields for that adapter to read.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView {

	/**
	 * Stays null until setActionListener is called.
	 */
	int[] actionIds = null;
	OnActionClickListener listener;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}
	
	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setAdapter(ListAdapter listAdapter) {
		super.setAdapter(new ActionButtonAdapter(this, listAdapter));
	}
	
	/**
	 * Calling this with no ids stores an empty array, not null.
	 */
	public final void setActionListener(OnActionClickListener listener, int... actionIds) {
		this.listener = listener;
		this.actionIds = actionIds;
	}
}
