// Stand-in for Android-PullToRefresh's PullToRefreshBase: a view holding a pull header (the
// loading layout internal.RotateLoadingLayout) above a refreshable view. Pulling down at the top
// reveals the header; released past its height it refreshes and calls the refresh listener until
// onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the list's last item comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Which end of the view is pulled. */
    public enum Mode {
        /**
         * Only this one mode exists in this stub; the library's Mode also has DISABLED,
         * PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START
    }

    /** The scroll orientation. */
    public enum Orientation {
        /**
         * The library's Orientation also has HORIZONTAL.
         */
        VERTICAL
    }

    private static final int RESET = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private final T refreshableView;
    private final LoadingLayout header;
    private final int touchSlop;
    private int headerHeight;
    private int state = RESET;
    private boolean dragging;
    private float downX;
    private float downY;
    private OnRefreshListener<T> refreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        header = new RotateLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, attributes);
        attributes.recycle();
        refreshableView = createRefreshableView(context);
        setHeaderHeight((int) (60 * getResources().getDisplayMetrics().density));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that is pulled and refreshed. */
    protected abstract T createRefreshableView(Context context);

    /** True when the refreshable view is at its top, so a downward drag pulls the header. */
    protected abstract boolean isReadyForPullStart();

    private void setHeaderHeight(int height) {
        headerHeight = height;
        removeView(header);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setPadding(0, -height, 0, 0);
    }

    /** Sizes the pull header by the screen's real pixel density instead of the reported one. */
    public final void sizeHeaderByRealDpi() {
        setHeaderHeight((int) (60 * getResources().getDisplayMetrics().ydpi / 160f));
    }

    /** The refreshable view. */
    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** Refreshing. */
    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    /** Starts a refresh (true) or ends it (false). */
    public final void setRefreshing(boolean refreshing) {
        // Here the argument starts or ends a refresh, while in the library setRefreshing(boolean)
        // only says whether to scroll to the header and does not end a refresh.
        if (refreshing && state != REFRESHING) {
            startRefresh();
        } else if (!refreshing && state == REFRESHING) {
            reset();
        }
    }

    /** Refresh complete: hides the header. */
    public final void onRefreshComplete() {
        if (state != RESET) {
            reset();
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        // Jumps straight to the header, unlike the library, which scrolls there with an animation.
        scrollTo(0, -headerHeight);
        header.refreshing();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void reset() {
        state = RESET;
        scrollTo(0, 0);
        header.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state == REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && isReadyForPullStart()) {
                dragging = true;
            }
            break;
        default:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state == REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            return isReadyForPullStart();
        case MotionEvent.ACTION_MOVE:
            dragging = true;
            pull(Math.max(0, Math.round((ev.getY() - downY) / 2)));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                if (state == RELEASE_TO_REFRESH) {
                    startRefresh();
                } else {
                    reset();
                }
            }
            return true;
        default:
            return false;
        }
    }

    private void pull(int distance) {
        scrollTo(0, -distance);
        header.onPull(distance / (float) headerHeight);
        int next = distance >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
        if (next != state) {
            state = next;
            if (next == RELEASE_TO_REFRESH) {
                header.releaseToRefresh();
            } else {
                header.pullToRefresh();
            }
        }
    }
}
