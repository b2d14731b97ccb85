// Stand-in for the sliding-menu library's ignored-area interface
// (com.slidingmenu.lib.IgnoredAreaProvider): a view that implements it names a screen rectangle
// where SlidingMenu does not start a drag.
package com.slidingmenu.lib;

import android.graphics.Rect;

public interface IgnoredAreaProvider {
    Rect getIgnoredArea();
}
