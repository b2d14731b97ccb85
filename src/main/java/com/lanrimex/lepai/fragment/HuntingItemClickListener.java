/*
 * Forwards a tapped row of StarFragment's list to its action listener with codes 102 and 1006 plus
 * the row item's user and uid. The position is used directly as the model index, and taps do
 * nothing while no listener is set.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lanrimex.lepai.model.DisplayItem;

final class HuntingItemClickListener implements AdapterView.OnItemClickListener {
	final StarFragment fragment;
	
	HuntingItemClickListener(StarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (this.fragment.actionListener != null) {
			DisplayItem item = this.fragment.dataModel.getItem(pos);
			fragment.actionListener.onAction(102, 1006, item.getUser(), item.getUid());
		}
	}
}
