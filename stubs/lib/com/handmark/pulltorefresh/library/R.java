// Stand-in for Android-PullToRefresh's resource ids (library.R), as merged into the app's resources.
package com.handmark.pulltorefresh.library;

public final class R {
    public static final class drawable {
        /** The pull indicator that turns while pulling and spins while refreshing. */
        public static final int default_ptr_rotate = com.lanrimex.lepai.R.drawable.ptr_rotate;
    }

    public static final class styleable {
        /** The PullToRefresh attributes a pull view reads from its layout. */
        public static final int[] PullToRefresh = com.lanrimex.lepai.R.styleable.PullToRefresh;
        /** Whether the indicator turns along with the pull (true) or only in the second half of it. */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling =
                com.lanrimex.lepai.R.styleable.PullToRefresh_ptrRotateWithPull;
    }
}
