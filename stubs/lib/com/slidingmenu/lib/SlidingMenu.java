// Stand-in for the sliding-menu library's SlidingMenu: a view that keeps the menu behind and slides
// the content over it, by a drag or by showMenu/showContent/toggle.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.slidingmenu.lib.app.OnDragStateChangedListener;

/**
 * Unlike the library's SlidingMenu, which can also put the menu on the right or on both sides,
 * this stub has only a left menu and no TOUCHMODE_NONE.
 */
public class SlidingMenu extends ViewGroup {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final float density;
    private final int touchSlop;
    private View menu;
    private View content;
    private Drawable shadow;
    private int shadowWidth;
    private int behindOffset;
    private boolean fadeEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private float behindScrollScale = 0.33f;
    private boolean slidingEnabled = true;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private OnDragStateChangedListener dragListener;
    private boolean menuShowing;
    private boolean mayDrag;
    private boolean dragging;
    private boolean tapOnContent;
    private float downX;
    private float downY;
    private int dragStart;
    private int contentLeft;

    public SlidingMenu(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view);
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(view, 0);
    }

    public void setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
    }

    /** Shadow width: a fixed 10dp. */
    public void setDefaultShadowWidth() {
        shadowWidth = (int) (10 * density);
    }

    /** Behind offset (how much content stays visible with the menu open): a fixed 60dp. */
    public void setDefaultBehindOffset() {
        behindOffset = (int) (60 * density);
        requestLayout();
    }

    /** Shadow drawable, drawn along the content's left edge. */
    public void setShadowDrawable(int resId) {
        shadow = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    /** Fade: darkens the menu while it is partly covered. */
    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /** Touch mode above: where a drag may open the menu (TOUCHMODE_MARGIN or TOUCHMODE_FULLSCREEN). */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /** Touch mode behind: whether an open menu can be dragged shut only from the content or anywhere. */
    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    /** Behind scroll scale: how far the menu moves along with the content (0 keeps it still). */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        requestLayout();
    }

    /** Sliding on or off. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        // Jumps straight to the open position, while the library's showMenu() animates the slide.
        contentLeft = openLeft();
        requestLayout();
        if (!menuShowing) {
            menuShowing = true;
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    public void showContent() {
        // Closes at once as well, without the library's animation.
        contentLeft = 0;
        requestLayout();
        if (menuShowing) {
            menuShowing = false;
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    private int openLeft() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
        }
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int open = Math.max(0, width - behindOffset);
        if (!dragging) {
            contentLeft = menuShowing ? open : 0;
        }
        if (menu != null) {
            int menuLeft = (int) (-(open - contentLeft) * behindScrollScale);
            menu.layout(menuLeft, 0, menuLeft + menu.getMeasuredWidth(), b - t);
        }
        if (content != null) {
            content.layout(contentLeft, 0, contentLeft + width, b - t);
        }
    }

    /** The menu is drawn only while the content leaves part of it uncovered. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return (child != menu || contentLeft > 0) && super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (contentLeft <= 0) {
            return;
        }
        int open = openLeft();
        if (fadeEnabled && open > 0 && contentLeft < open) {
            canvas.save();
            canvas.clipRect(0, 0, contentLeft, getHeight());
            canvas.drawARGB((int) (128 * (open - contentLeft) / (float) open), 0, 0, 0);
            canvas.restore();
        }
        if (shadow != null) {
            shadow.setBounds(contentLeft - shadowWidth, 0, contentLeft, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            dragStart = contentLeft;
            tapOnContent = menuShowing && downX >= contentLeft;
            mayDrag = menuShowing ? tapOnContent || touchModeBehind == TOUCHMODE_FULLSCREEN
                    : (touchModeAbove == TOUCHMODE_FULLSCREEN || downX < 48 * density)
                            && !inIgnoredArea(content, (int) ev.getRawX(), (int) ev.getRawY());
            return tapOnContent;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (mayDrag && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && (menuShowing ? dx < 0 : dx > 0)) {
                startDrag();
            }
            return dragging;
        default:
            return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return slidingEnabled && (tapOnContent || mayDrag);
        case MotionEvent.ACTION_MOVE:
            if (!dragging && mayDrag && Math.abs(ev.getX() - downX) > touchSlop) {
                startDrag();
            }
            if (dragging) {
                contentLeft = Math.max(0, Math.min(openLeft(), dragStart + (int) (ev.getX() - downX)));
                requestLayout();
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                if (dragListener != null) {
                    dragListener.onDragStateChanged(false);
                }
                if (contentLeft > openLeft() / 2) {
                    showMenu();
                } else {
                    showContent();
                }
            } else if (tapOnContent && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                showContent();
            }
            tapOnContent = false;
            return true;
        default:
            return true;
        }
    }

    private void startDrag() {
        dragging = true;
        if (dragListener != null) {
            dragListener.onDragStateChanged(true);
        }
    }

    /** True when the screen point falls in the ignored area of a view below root that keeps drags for itself. */
    private static boolean inIgnoredArea(View root, int x, int y) {
        if (root instanceof IgnoredAreaProvider) {
            Rect area = ((IgnoredAreaProvider) root).getIgnoredArea();
            if (area != null && area.contains(x, y)) {
                return true;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (inIgnoredArea(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
