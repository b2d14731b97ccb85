package com.lanrimex.lepai.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * implementation for the {@link ViewTreeObserver.OnPreDrawListener} <br>
 * executed before the view is drawn for the first time
 * <p/>
 * records the height of the associated view and updates its expandable state
 */
final class PreDrawHeightListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Receives the recorded height and is asked to update visibility after the first layout pass.
     */
    final SlideAnimationAdapter owner;
    private final View view;
    private final int position;

    /**
     * construct an new ViewTreeObserver listener for the given view, which is positioned
     * at the specified position in the listview
     *
     * @param view     the view to apply the ViewTreeObserver
     * @param position the position of the view in the the ListView
     */
    PreDrawHeightListener(SlideAnimationAdapter owner, View view, int position) {
        super();
        this.owner = owner;
        this.view = view;
        this.position = position;

    }

    /**
     * implements the onPreDraw Method of the ViewTreeObserver, stores the
     * height of the view and updates the view for its position
     */
    @Override
    public final boolean onPreDraw() {
        // Unregisters first so the height is captured only once per listener, even if this returns
        // false.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        Log.d("AbstractSlideExpandable", "gotHeight: " + view.getHeight());
        // Stores the laid-out height per list position, so it is known before any collapse.
        owner.bottomMargins.put(position, view.getHeight());
        owner.updateVisibility(view, position);
        // Returning false cancels this frame, so the visibility change appears on the first drawn
        // frame.
        return false;

    }
}
