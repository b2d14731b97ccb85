// Stand-in for Android-PullToRefresh's last-item listener (library.i): told when the list's last
// item comes into view.
package com.handmark.pulltorefresh.library;

public interface i {
    void a();
}
