package com.lanrimex.lepai.fragment;

import android.view.View;

/**
 * Does the same as AvatarClickListener2 and is attached by bindCellData.
 */
final class CellClickListener implements View.OnClickListener {

    private final int position;

    final TopUserFragment host;

    CellClickListener(TopUserFragment fragment, int position) {
        host = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        host.itemClickCallback.onItemClick(position);
    }

}
