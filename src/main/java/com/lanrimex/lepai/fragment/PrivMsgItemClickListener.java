/*
 * Opens a tapped session by passing its item to the fragment's actionListener, with code 103 and
 * this fragment's id 1012. Positions whose item is null are ignored.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lanrimex.lepai.model.PrivateMsgSessionItem;

final class PrivMsgItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Member Fields
	 */
	private final PrivMsgFragment fragment;

	/**
	 * Inner Methods
	 */
	PrivMsgItemClickListener(final PrivMsgFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * External Methods
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final PrivateMsgSessionItem item = (PrivateMsgSessionItem) this.fragment.dataModel.getItem(position);
		if (item != null) {
			this.fragment.actionListener.onAction(103, 1012, null, item);
		}
	}
}
