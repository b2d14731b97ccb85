// Stand-in for Android-PullToRefresh's pull-label provider (library.extras.c): the text of the label.
package com.handmark.pulltorefresh.library.extras;

public interface c {
    String a();
}
