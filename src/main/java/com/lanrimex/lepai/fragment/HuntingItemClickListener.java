package com.lanrimex.lepai.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lanrimex.lepai.model.DisplayItem;

final class HuntingItemClickListener implements AdapterView.OnItemClickListener {
	final HuntingListFragment fragment;
	
	HuntingItemClickListener(HuntingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (this.fragment.listener != null) {
			DisplayItem item = this.fragment.model.getItem(pos);
			fragment.listener.onAction(102, 1006, item.getUser(), item.getUid());
		}
	}
}
