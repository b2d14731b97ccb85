/*
 * LinearLayout that passes every disallow-intercept request on to an optional sliding menu and
 * scroll view. Sliding is turned off for exactly as long as interception is disallowed.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.slidingmenu.lib.SlidingMenu;

public class InterceptLinearLayout extends LinearLayout {

	private SlidingMenu slidingMenu;

	private ScrollView scrollView;

	public InterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
		if (slidingMenu != null) {
			slidingMenu.requestDisallowInterceptTouchEvent(disallowIntercept);
			// While a child holds the gesture, the menu cannot slide, and releasing re-enables
			// sliding.
			slidingMenu.setSlidingEnabled(!disallowIntercept);
		}
		if (scrollView != null) {
			scrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

}
