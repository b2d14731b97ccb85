// Stand-in for Android-PullToRefresh's scroll orientation (library.n).
package com.handmark.pulltorefresh.library;

public enum n {
    VERTICAL
}
