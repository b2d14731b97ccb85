// Stand-in for Android-PullToRefresh's pull mode (library.h): which end of the view is pulled.
package com.handmark.pulltorefresh.library;

public enum h {
    PULL_FROM_START
}
