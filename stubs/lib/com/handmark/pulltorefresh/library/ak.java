// Stand-in for Android-PullToRefresh's styleable (library.ak), as merged into the app's resources.
package com.handmark.pulltorefresh.library;

public final class ak {
    /** The PullToRefresh attributes a pull view reads from its layout. */
    public static final int[] a = com.lanrimex.lepai.R.styleable.PullToRefresh;
    /** Whether the indicator turns along with the pull (true) or only in the second half of it. */
    public static final int q = com.lanrimex.lepai.R.styleable.PullToRefresh_ptrRotateWithPull;
}
