/*
 * Drives the app's main screens under Robolectric against StandInServer, which setUp starts and
 * reseeds before each test, also granting READ_PHONE_STATE. hallShown builds BeautyHunting and
 * polls until the hall shows photo cells and its fragment reports its data loaded. The tests use
 * it, or the splash, to click through the sliding menu's entries, a photo's detail and the back
 * key, and to check the splash's time sync. entry finds a menu row by exact text through a
 * depth-first walk of the view tree.
 */
package com.lanrimex.lepai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.Waits;
import com.google.gson.Gson;
import com.lanrimex.lepai.fragment.PhotoDetailFragment;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.standin.StandInServer;
import com.lanrimex.lepai.util.TimeUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HttpClientRunner.class)
public class BeautyHuntingTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		// Called after ensureStarted so the server is up before its data is reloaded.
		StandInServer.loadSeed(null);
		// Granted in setUp because each test builds its activities only afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	private static BeautyHunting hallShown() throws InterruptedException {
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		// Both conditions are polled because cells can appear before currentFragment marks its
		// data loaded, and the tests that click a cell need the loaded state.
		Waits.until(() -> StartExample.photos(main.findViewById(R.id.content_frame)) > 0
				&& main.currentFragment.isDataLoaded());
		return main;
	}

	@Test
	public void startsFromTheSplashIntoTheHallWithTheServersPhotos() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper's clock by 2.3 s so the splash's delayed step runs and the
		// splash finishes; its shadow then holds the intent it sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
		assertTrue(splash.isFinishing());
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		View hall = main.findViewById(R.id.content_frame);
		Waits.until(() -> StartExample.photos(hall) > 0);
		// Slot 0 of mainFragments is the hall, where the splash's intent must land.
		assertSame(main.mainFragments[0], main.currentFragment);
		assertTrue(StartExample.photos(hall) >= 5);
	}

	@Test
	public void eachMenuEntrySwitchesToItsSlot() throws Exception {
		// Saved before the activity is built so the menu it creates sees a signed-in user.
		IdentityManager.getInstance(RuntimeEnvironment.getApplication()).saveLogin(new Gson().fromJson(
				"{status:0,user:'Xiaoyu',nickname:'Xiaoyu'}", JSONLoginResponse.class), "seed-qq-10001", "seed-token-10001", "qq");
		BeautyHunting main = hallShown();
		main.findViewById(R.id.title_button_left).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// slots[i] is the mainFragments index expected after clicking entries[i]: ranking leads to
		// 1 and the star title to 4, and the hall entry comes last to return to 0.
		int[] slots = { 1, 4, 2, 3, 6, 7, 0 };
		int[] entries = { R.string.menu_ranking, R.string.star_title, R.string.menu_favorites, R.string.menu_shake,
				R.string.menu_message, R.string.settings, R.string.menu_hall };
		View menu = main.findViewById(R.id.menu_frame);
		for (int i = 0; i < slots.length; i++) {
			entry(menu, main.getString(entries[i])).performClick();
			// Idling runs the fragment switch before currentFragment is compared; the entry's text
			// serves as the assertion message.
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(main.getString(entries[i]), main.mainFragments[slots[i]], main.currentFragment);
		}
	}

	/**
	 * Returns the first TextView in depth-first order whose whole text equals the string, or null;
	 * unlike Jobs.text, a substring does not match.
	 */
	private static View entry(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = entry(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void backLeavesAPhotoForTheHallAndTwiceAtTheMenuExits() throws Exception {
		BeautyHunting main = hallShown();
		// findViewById returns the first cell_image in the tree, so this opens the first hall
		// photo.
		main.findViewById(R.id.cell_image).performClick();
		Waits.until(() -> main.currentFragment.isDataLoaded());
		assertTrue(main.currentFragment instanceof PhotoDetailFragment);
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(main.mainFragments[0], main.currentFragment);
		// From the hall, the first press opens the menu, a second press with the menu showing
		// leaves the activity running, and only the third finishes it.
		main.onBackPressed();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void splashSyncsTheServerTimeAndStoresTheForceVoiceFlag() throws Exception {
		StandInServer.call("forceVoice", 1);
		// Zeroing the local time means the wait below only passes once the splash has fetched the
		// server's time.
		TimeUtil.setServerTime(0);
		Robolectric.buildActivity(SplashActivity.class).setup();
		long now = System.currentTimeMillis() / 1000;
		// The synced time may differ from the test's clock by up to 60 s; the flag must also be
		// stored before the wait ends.
		Waits.until(() -> Math.abs(TimeUtil.getServerTimeSeconds() - now) < 60 && AppPrefs.isForceVoiceFlag());
		assertEquals(now, TimeUtil.getServerTimeSeconds(), 60);
		assertTrue(AppPrefs.isForceVoiceFlag());
	}
}
