/*
 * Builds a two-column NewWaterFallLayout inside a WaterFallScrollView in a plain activity. Items
 * are cells with fixed heights. show replaces the items and idles the main looper 100 ms, so
 * layout and binding finish before the asserts. The layout binds views only for the index range in
 * visibleRange, and boundViews holds them in that order. placeOf therefore works only for indices
 * inside that range. calls records the load listener's callbacks in order, for the pull and footer
 * tests.
 */
package com.lanrimex.lepai.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.google.gson.Gson;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.DisplayItem;
import com.lanrimex.lepai.model.WaterfallCell;
import com.lanrimex.lepai.model.json.JSONHallListItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(application = Application.class)
public class NewWaterFallLayoutTest {

	private WaterFallScrollView scroll;
	private NewWaterFallLayout layout;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		// As BeautyHunting sets them from the display.
		NewWaterFallLayout.density = activity.getResources().getDisplayMetrics().density;
		NewWaterFallLayout.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		scroll = new WaterFallScrollView(activity);
		// The XML attribute columnCount of 2 sets how many columns the items are spread over.
		layout = new NewWaterFallLayout(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.columnCount, "2").build());
		scroll.addView(layout);
		activity.setContentView(scroll);
		layout.setLoadListener(new LoadListener() {
			@Override
			public void onLoadMore() {
				calls.add("more");
			}

			@Override
			public void onPullRefresh() {
				calls.add("refresh");
			}
		});
		// Runs the tasks the setup posted, so every test starts with a laid-out, empty layout.
		idle(0);
	}

	/** A hall cell whose photo has the given height for a width of 360. */
	private static WaterfallCell cell(final int height) {
		// Overriding getHeight fixes each cell's height without decoding any photo.
		return new WaterfallCell(new Gson().fromJson("{\"uid\":\"u\",\"mid\":\"m\"}", JSONHallListItem.class), 0) {
			@Override
			public int getHeight() {
				return height;
			}
		};
	}

	private void show(int... heights) {
		ArrayList<DisplayItem> items = new ArrayList<DisplayItem>();
		for (int h : heights)
			items.add(cell(h));
		layout.setItems(items, true);
		idle(100);
	}

	private static int[] sameHeights(int count) {
		int[] heights = new int[count];
		Arrays.fill(heights, 360);
		return heights;
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private AbsoluteLayout.LayoutParams placeOf(int index) {
		// Subtracting the first visible index turns an item index into a position in boundViews;
		// an index outside visibleRange gives a wrong view or an IndexOutOfBoundsException.
		return (AbsoluteLayout.LayoutParams) layout.boundViews.get(index - layout.visibleRange[0]).getLayoutParams();
	}

	/** Presses at y 100, drags down to y and lets go. */
	private void pull(int y) {
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
		// Moves in 10 px steps from y 110 and idles 20 ms after each; a target below 110 sends a
		// press and release with no drag.
		for (int at = 110; at <= y; at += 10) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, at, 0));
			idle(20);
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, y, 0));
		idle(20);
	}

	@Test
	public void itemsGoToTheShortestColumnAndOnlyCellsNearTheViewportAreBound() {
		// Expected placement: item 0 at the top of the left column, 1 and 2 stacked in the right
		// one, and 3 under 0 in the left.
		show(720, 180, 270, 360);
		int width = placeOf(0).width;
		assertEquals(width, placeOf(1).x);
		assertEquals(width, placeOf(2).x);
		assertEquals(placeOf(1).height, placeOf(2).y);
		assertEquals(0, placeOf(3).x);
		assertEquals(placeOf(0).height, placeOf(3).y);

		// With 60 equal cells, fewer than all are bound at the top. After scrolling to 3000 the
		// bound range moves forward and stays under 30 views. Each bound cell lies within the
		// viewport height plus 400 plus its own height of the scroll offset.
		show(sameHeights(60));
		assertEquals(0, layout.visibleRange[0]);
		assertTrue(layout.visibleRange[1] < 59);
		scroll.scrollTo(0, 3000);
		idle(200);
		assertTrue(layout.visibleRange[0] > 0);
		assertEquals(layout.visibleRange[1] - layout.visibleRange[0] + 1, layout.boundViews.size());
		assertTrue(layout.boundViews.size() < 30);
		for (int i = layout.visibleRange[0]; i <= layout.visibleRange[1]; i++)
			assertTrue(Math.abs(placeOf(i).y - 3000) < 400 + scroll.getHeight() + placeOf(i).height);
	}

	@Test
	public void onlyAPullPastTheThresholdRefreshes() {
		show(sameHeights(20));
		// Pulling to 180 drags 80 px and must not refresh; pulling to 400 drags 300 px and must,
		// so the refresh threshold lies between the two.
		pull(180);
		assertEquals("[]", calls.toString());
		pull(400);
		assertEquals("[refresh]", calls.toString());
		assertTrue(layout.header.isLoading());
	}

	@Test
	public void theFooterLoadsMoreAndAFailedLoadRetriesOnATap() {
		show(sameHeights(20));
		layout.setLoadMoreEnabled(true);
		idle(100);
		// The two scrolls end at the layout's bottom, and only one load-more call is expected
		// after both.
		int bottom = layout.getHeight() - scroll.getHeight();
		scroll.scrollTo(0, bottom - 50);
		idle(100);
		scroll.scrollTo(0, bottom);
		idle(100);
		assertEquals("[more]", calls.toString());

		// After a failed load the footer, found as the parent of the tips text, asks for more
		// again when tapped.
		layout.setLoadMoreResult(false);
		View footer = (View) layout.findViewById(R.id.loading_more_tips).getParent();
		footer.performClick();
		assertEquals("[more, more]", calls.toString());
	}
}
