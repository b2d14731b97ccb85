package com.lanrimex.lepai.widget;

import android.view.View;
import android.widget.ListAdapter;

import com.lanrimex.lepai.R;

/**
 * expandable adapter whose clickable view is the item's header view
 * (<code>R.id.list_item_header</code>)
 */
public final class HeaderExpandableAdapter extends SlideAnimationAdapter {

    private int headerId = R.id.list_item_header;

    public HeaderExpandableAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    /**
     * overrides the default behavior, to make only the view with the
     * <code>headerId</code> resource clickable
     */
    @Override
    public View getClickableView(View view) {
        // Returns null when the row has no header view.
        return view.findViewById(headerId);
    }

    /**
     * overrides the default behavior, to return the view stored in the
     * {@link ViewTagHolder} tag of the given parent view
     */
    @Override
    public View getAnimatedView(View view) {
        // The row's tag must be a ViewTagHolder, or this cast fails. Its view may still be null.
        ViewTagHolder holder = (ViewTagHolder) view.getTag();
        return holder.view;
    }
}
