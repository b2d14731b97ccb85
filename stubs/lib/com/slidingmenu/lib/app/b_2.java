// Stand-in for the sliding-menu library's activity hook (com.slidingmenu.lib.app.b_2), registered
// with SlidingFragmentActivity.a(b_2): told when a drag of the content starts and when it ends.
package com.slidingmenu.lib.app;

public interface b_2 {
    void onDragStateChanged(boolean dragging);
}
