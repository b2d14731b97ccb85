package com.lanrimex.lepai.widget;

import android.view.View;

/**
 * base implementation of an {@link View.OnClickListener}, which
 * expands or collapses the given view
 * <p/>
 * only one view is kept expanded at a time; expanding another one collapses
 * the previously expanded view
 */
final class ExpandToggleListener implements View.OnClickListener {
    final SlideAnimationAdapter owner;
    private final View view;
    private final int position;

    /**
     * construct the OnClickListener for the given view which should slide
     *
     * @param view     the view which should slide
     * @param position the position of the view in the ListView
     */
    ExpandToggleListener(SlideAnimationAdapter owner, View view, int position) {
        super();
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    /**
     * execute the onClick event for the underlying view. inverts the current
     * state of the view and starts the animation (0 expands, 1 collapses)
     */
    @Override
    public final void onClick(View v) {
        v.setAnimation(null);
        // Read before any animation starts; a visible view means this click collapses it.
        boolean expanded = view.getVisibility() == View.VISIBLE;
        if (!expanded) {
            owner.visiblePositions.add(position);
        } else {
            owner.visiblePositions.remove(position);
        }

        if (!expanded) {
            // selectedPosition -1 means nothing is selected; clicking the selected row again skips
            // this branch.
            if (owner.selectedPosition != -1 && owner.selectedPosition != position) {
                if (owner.selectedView != null) {
                    // Collapses the previously expanded view, so only one row stays open at a
                    // time.
                    SlideAnimationAdapter.animateView(owner.selectedView, 1);
                }
                owner.visiblePositions.remove(owner.selectedPosition);
            }
            owner.selectedView = view;
            owner.selectedPosition = position;

        } else if (owner.selectedPosition == position) {
            // Collapsing the selected row clears the position but leaves selectedView unchanged.
            owner.selectedPosition = -1;
        }
        // Mode 1 collapses an expanded view, and mode 0 expands a hidden one.
        SlideAnimationAdapter.animateView(view, expanded ? 1 : 0);
    }
}
