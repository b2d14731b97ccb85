// Stand-in for the sliding-menu library's activity hook
// (com.slidingmenu.lib.app.OnDragStateChangedListener), registered with
// SlidingFragmentActivity.setOnDragStateChangedListener: told when a drag of the content starts and
// when it ends.
package com.slidingmenu.lib.app;

public interface OnDragStateChangedListener {
    void onDragStateChanged(boolean dragging);
}
