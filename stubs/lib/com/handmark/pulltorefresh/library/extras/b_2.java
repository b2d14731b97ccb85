// Stand-in for Android-PullToRefresh's pull-label listener (library.extras.b_2): built on a label
// provider.
package com.handmark.pulltorefresh.library.extras;

import android.view.View;

public class b_2<V extends View> {
    private final c provider;

    public b_2(c provider) {
        this.provider = provider;
    }
}
