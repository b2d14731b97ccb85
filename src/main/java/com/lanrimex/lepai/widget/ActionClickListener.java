package com.lanrimex.lepai.widget;

import android.view.View;

/**
 * an onClickHandler for the {@link ActionButtonAdapter} <br>
 * passing the clicked view and its position to the underlying {@link OnActionClickListener}
 */
final class ActionClickListener implements View.OnClickListener {
    final ActionButtonAdapter adapter;
    private final View view;
    private final int position;

    /**
     * construct the clicklistener for the given view
     *
     * @param view     the view which is clickable
     * @param position the position of this view in the listview
     */
    ActionClickListener(ActionButtonAdapter adapter, View view, int position) {
        super();
        this.adapter = adapter;
        this.view = view;
        this.position = position;

    }

    /**
     * delegate an onClick for the given parameters (view,position) to the underlying
     * {@link OnActionClickListener}
     */
    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one registered later still receives clicks. If
        // none is registered, the click is ignored.
        if (adapter.listView.listener != null) {
            // Passes the clicked child view, not the stored row view.
            adapter.listView.listener.onActionClick(v, position);
        }
    }
}
