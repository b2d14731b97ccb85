/*
 * One test shows a BannerView with three copies of an asset image. It checks that the indicator
 * has three dots, follows a manual page change, and moves on by itself every 5 seconds of looper
 * time, wrapping from the last page to the first. The other places a BHorizontalScrollView strip
 * in an InterceptLinearLayout inside a ScrollView. It checks that a vertical drag starting on the
 * strip leaves the page unscrolled.
 */
package com.lanrimex.lepai.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanrimex.lepai.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(application = Application.class)
public class BannerViewTest {

	@Test
	public void pagerPagesOnItsOwnAndTheIndicatorFollows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		BannerView banner = new BannerView(activity, null);
		for (int i = 0; i < 3; i++) {
			banner.imageUrls.add("assets://preload/timg_hot_7.jpg");
			// A null small image per page keeps the two lists the same length.
			banner.miniImageUrls.add(null);
		}
		// The lists are filled directly, so the adapter must be told before the pager lays out its
		// pages.
		banner.adapter.notifyDataSetChanged();
		activity.setContentView(banner);
		shadowOf(Looper.getMainLooper()).idle();
		CirclePageIndicator indicator = (CirclePageIndicator) banner.findViewById(R.id.indicator);
		assertEquals(3, indicator.getPageCount());

		banner.viewPager.setCurrentItem(1);
		assertEquals(1, indicator.getCurrentDot());
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(2, indicator.getCurrentDot());
		// From page 2 the next automatic step wraps to page 0.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(0, indicator.getCurrentDot());
	}

	@Test
	public void aDragThatStartsOnAHorizontalStripDoesNotScrollThePageAroundIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InterceptLinearLayout column = new InterceptLinearLayout(activity, null);
		column.setOrientation(LinearLayout.VERTICAL);
		BHorizontalScrollView strip = new BHorizontalScrollView(activity);
		// A 2000 px wide child gives the strip content to scroll sideways.
		strip.addView(new View(activity), 2000, 200);
		column.addView(strip, LinearLayout.LayoutParams.MATCH_PARENT, 200);
		column.addView(new View(activity), LinearLayout.LayoutParams.MATCH_PARENT, 3000);
		ScrollView page = new ScrollView(activity);
		page.addView(column);
		activity.setContentView(page);
		shadowOf(Looper.getMainLooper()).idle();

		long t = SystemClock.uptimeMillis();
		// y 150 lies inside the 200 px strip at the top of the column, so the gesture starts on
		// the strip.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
		// Each move keeps x at 50 and steps up 10 px, a purely vertical drag of 150 px that a
		// ScrollView would otherwise turn into a scroll.
		for (int y = 140; y >= 0; y -= 10)
			page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
		assertEquals(0, page.getScrollY());
	}
}
