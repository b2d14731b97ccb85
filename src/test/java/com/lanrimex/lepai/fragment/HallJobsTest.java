/*
 * Tests the hall in BeautyHunting under Jobs.FreshInstall, so each test starts with the app's
 * statics new, against a reseeded StandInServer. pull sends a downward drag to the view that
 * scrolls the cells to trigger a refresh. The first test then scrolls to the bottom to load the
 * next page and compares the items with Jobs.hallList. The kiss test taps a cell's kiss count,
 * taps again and restarts the hall, expecting the same refusal toast both times while Jobs.kisses
 * reads the server's count. The last test recreates the activity on slot 1.
 */
package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.Waits;
import com.google.gson.JsonArray;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.BasePhotoItem;
import com.lanrimex.lepai.standin.StandInServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The hall (slot 0) as BeautyHunting shows it: pull to refresh, the next page, a kiss from a cell. */
@RunWith(Jobs.FreshInstall.class)
public class HallJobsTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	/** Drags the hall down by 300 px and lets go. */
	private static void pull(BeautyHunting main) {
		// The drag goes to water_fall's parent, the view that scrolls the cells, as scrollTo below
		// also assumes.
		View scroll = (View) main.findViewById(R.id.water_fall).getParent();
		long now = SystemClock.uptimeMillis();
		// All events share one time; the finger moves from y 100 to 400 in 30 steps of 10 px,
		// idling 20 ms after each, about 600 ms in all.
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int y = 110; y <= 400; y += 10) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void aPullShowsAPhotoUploadedMeanwhileAndTheBottomLoadsTheNextPage() throws Exception {
		String[] her = Jobs.account("new");
		// Tops the server's hall up to 30 items from her account: with 12 already there it posts
		// 18, and with 30 or more it posts none.
		for (int i = Jobs.hallList().size(); i < 30; i++) { // a first page of 20 and a full next one
			StandInClient.post("/AddAvatar.php", "user", her[0], "token", her[1], "mv_file", new byte[1]);
		}
		// The second account is made before the hall loads, so the upload after the hall is shown
		// can appear only through the pull.
		String[] him = Jobs.account("up");
		BeautyHunting main = Jobs.hall();
		WaterFallFragment hall = (WaterFallFragment) Jobs.shown(main);
		StandInClient.post("/AddAvatar.php", "user", him[0], "token", him[1], "mv_file", new byte[1]);
		View cells = main.findViewById(R.id.water_fall);
		// Checked absent first, so it is the pull, not the first load, that brings his nickname.
		assertNull(Jobs.text(cells, him[2]));
		pull(main);
		Waits.until(() -> Jobs.text(cells, him[2]) != null);
		// The first cell_name in the tree shows his name, so the newest upload leads the refreshed
		// list.
		assertEquals(him[2], ((TextView) main.findViewById(R.id.cell_name)).getText().toString());
		// After the refresh only the first page of 20 is held, though the server now has 31 items.
		assertEquals(20, hall.dataModel.getItemCount());

		View scroll = (View) cells.getParent();
		// Scrolls in two steps, 50 px short of the bottom and then to the bottom, so the position
		// changes near the end instead of jumping there from the top.
		scroll.scrollTo(0, cells.getHeight() - scroll.getHeight() - 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		scroll.scrollTo(0, cells.getHeight() - scroll.getHeight());
		Waits.until(() -> hall.dataModel.getItemCount() == 30);
		assertEquals(30, hall.dataModel.getItemCount());
		JsonArray server = Jobs.hallList();
		// Starts at index 19, the last item of the first page, so the join between the pages is
		// compared with the server's order too.
		for (int i = 19; i < 30; i++) {
			assertEquals(server.get(i).getAsJsonObject().get("mid").getAsString(), ((BasePhotoItem) hall.dataModel.getItem(i)).getMid());
		}
	}

	@Test
	public void aKissFromAHallCellCountsOnceAndAgainIsRefused() throws Exception {
		// A new signed-in account, so its kiss on the first photo is its first.
		Jobs.signIn(Jobs.account("hk"));
		BeautyHunting main = Jobs.hall();
		// Item 0 is the photo in the first cell, whose kiss_count findViewById returns below.
		String mid = ((BasePhotoItem) Jobs.shown(main).dataModel.getItem(0)).getMid();
		// before comes from the server, so the label check ties the cell to server data.
		int before = Jobs.kisses(mid);
		TextView count = main.findViewById(R.id.kiss_count);
		assertEquals(String.valueOf(before), count.getText().toString());
		count.performClick();
		Waits.until(() -> count.getText().toString().equals(String.valueOf(before + 1)));
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		assertEquals(before + 1, Jobs.kisses(mid));

		String twice = main.getString(R.string.cannot_like_twice);
		count.performClick(); // this cell knows it kissed
		// A count of 1 here also shows the successful kiss above raised no toast.
		Waits.until(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(twice, ShadowToast.getTextOfLatestToast());
		BeautyHunting again = Jobs.hall();
		// The restarted hall must lead with the same photo, so the tap below hits the one already
		// kissed.
		assertEquals(mid, ((BasePhotoItem) Jobs.shown(again).dataModel.getItem(0)).getMid());
		again.findViewById(R.id.kiss_count).performClick(); // started again: the server refuses (-50)
		Waits.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(twice, ShadowToast.getTextOfLatestToast());
		// The server's count is still before + 1, so the refused kiss added nothing.
		assertEquals(before + 1, Jobs.kisses(mid));
	}

	@Test
	public void theHallComesBackWhenTheActivityIsRecreatedOnTheRankingTab() throws Exception {
		ActivityController<BeautyHunting> started = Robolectric.buildActivity(BeautyHunting.class).setup();
		// Switched to slot 1 before recreating, so the fragment the framework rebuilds is the one
		// in that slot.
		started.get().switchToFragmentById(1, TransitionType.NONE);
		shadowOf(Looper.getMainLooper()).idle();
		BeautyHunting again = started.recreate().get(); // as after a rotation: the framework rebuilds the shown fragment
		Waits.until(() -> again.findViewById(R.id.cell_image) != null && Jobs.shown(again).isDataLoaded());
		assertEquals(1002, Jobs.shown(again).getFragmentId());
	}
}
