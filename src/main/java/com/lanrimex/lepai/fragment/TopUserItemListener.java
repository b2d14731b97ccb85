/*
 * Turns a tapped position into an action on the fragment's action listener: user mode passes the
 * user name and uid, picture mode the whole item. A missing listener or a null item does nothing.
 */
package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.model.DisplayItem;

final class TopUserItemListener implements ItemClickCallback {

    final TopUserFragment host;

    TopUserItemListener(TopUserFragment fragment) {
        host = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (host.actionListener != null) {
            DisplayItem item = host.dataModel.getItem(position);
            if (item != null) {
                if (host.userMode) {
                    host.actionListener.onAction(102, 1003, item.getUser(), item.getUid());
                } else {
                    host.actionListener.onAction(101, 1003, null, item);
                }
            }
        }
    }
}
