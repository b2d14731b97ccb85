/*
 * Forwards a tap on a cell's avatar to the fragment's item click callback, passing the item index
 * fixed when the listener was made.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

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
