// Stand-in for Android-PullToRefresh's drawable ids (library.ag), as merged into the app's resources.
package com.handmark.pulltorefresh.library;

public final class ag {
    /** The pull indicator that turns while pulling and spins while refreshing. */
    public static final int b = com.lanrimex.lepai.R.drawable.ptr_rotate;
}
