package com.lanrimex.lepai.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * wraps the underlying ListAdapter and searches for actionIds on inflated views<br/>
 * if an id is found, the listener of the decorated ListView will get informed...
 * <p/>
 * the position of the view in the ListView will be passed to the listener
 */
final class ActionButtonAdapter extends ListAdapterWrapper {

    final ActionSlideExpandableListView listView;

    ActionButtonAdapter(ActionSlideExpandableListView listView, ListAdapter wrapped) {
        super(wrapped);
        this.listView = listView;
    }

    /**
     * decorates an getView call to the underlying adapter
     * <p/>
     * will search for actionIds on inflated views and set a listener, which is triggered
     * on click
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = wrapped.getView(position, convertView, parent);
        // Without action ids, or with a null row, the view is returned unchanged.
        if (listView.actionIds == null || view == null) {
            return view;
        }
        int ids[] = listView.actionIds;
        int length = ids.length;
        // Every id is looked up within this row only. Ids missing from the layout are skipped.
        for (int i = 0; i < length; i++) {
            int id = ids[i];
            View itemView = view.findViewById(id);
            if (itemView != null) {
                itemView = itemView.findViewById(id);
                // A new listener on each getView call replaces the one from a recycled row, so
                // clicks report the current position.
                itemView.setOnClickListener(new ActionClickListener(this, view, position));
            }
        }
        return view;
    }
}
