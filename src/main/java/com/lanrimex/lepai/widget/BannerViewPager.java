/*
 * ViewPager for BannerView that shifts requested positions into a looping range based on the
 * adapter's real count. It exposes a rectangle for a sliding menu to ignore. Once it starts
 * intercepting a drag, it stops an attached scroll view and sliding menu from intercepting.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.slidingmenu.lib.SlidingMenu;
import com.lanrimex.lepai.util.DeviceInfo;

public class BannerViewPager extends ViewPager implements com.slidingmenu.lib.IgnoredAreaProvider {

	/**
	 * Empty until setBounds replaces it.
	 */
	private Rect hitRect = new Rect();

	public ScrollView scrollView;

	public SlidingMenu slidingMenu;

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 允许循环滚动 -----------------------------------------------start
	 * **************************************
	 */
	private int getLoopOffset() {
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof BannerPagerAdapter) {
			// For example, 4 real pages give an offset of 400, so the pager starts deep inside the
			// looping range.
			return ((BannerPagerAdapter) adapter).getRealCount() * 100;
		} else {
			return 0;
		}
	}

	@Override
	public final void setCurrentItem(int position) {
		// The position is taken modulo the adapter count and shifted by the loop offset. A zero count
		// throws ArithmeticException.
		super.setCurrentItem(position % getAdapter().getCount() + getLoopOffset());
	}

	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		// Uses the same modulo-and-offset mapping as the single-argument overload.
		super.setCurrentItem(item % getAdapter().getCount() + getLoopOffset(), smoothScroll);
	}

	/**
	 * 允许循环滚动 -----------------------------------------------end
	 * ****************************************
	 */

	public final void setBounds(int w, int h, int barH) {
		Context context = getContext();
		int swidth = DeviceInfo.getScreenWidth(context);
		// The height is scaled to the screen width, and the rectangle starts below the title bar.
		// For example, w=640, h=300, a 1080 px screen and barH=100 give Rect(0, 100, 1080, 606).
		int sheight = (int) ((double) (swidth * h) / (double) w);
		hitRect = new Rect(0, barH, swidth, barH + sheight);
	}

	@Override
	public final Rect getIgnoredArea() {
		return hitRect;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean isInterceptFlag = super.onInterceptTouchEvent(ev);

		if (isInterceptFlag) {
			// These public fields are assigned from outside, and a null field is skipped.
			if (scrollView != null) {
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
			if (slidingMenu != null) {
				slidingMenu.requestDisallowInterceptTouchEvent(true);
			}
		}
		return isInterceptFlag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
