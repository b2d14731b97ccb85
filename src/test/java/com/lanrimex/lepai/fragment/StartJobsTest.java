/*
 * Checks the app's start and background work, run under Jobs.FreshInstall: the first-run guide and
 * launcher shortcut, the message tab chosen by the server's default tag, and the update check and
 * log upload that follow the network's return. setUp starts and seeds the server; tearDown sets
 * defaultTag and the held version back to the values given there, since tests change both. network
 * sets or clears the shadowed active network, broadcasts CONNECTIVITY_ACTION and idles the main
 * looper so receivers run before the next step.
 */
package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.Waits;
import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.InitGuideAcitvity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.SplashActivity;
import com.lanrimex.lepai.standin.StandInServer;
import com.lanrimex.lepai.uploadlog.LogUploader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start and the background: the first-run guide, the shortcut, the default messages tab, the network coming back. */
@RunWith(Jobs.FreshInstall.class)
public class StartJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	@After
	public void tearDown() {
		// Puts back what the tag and version tests change, so later tests start from those values.
		StandInServer.call("defaultTag", 0);
		StandInServer.holdVersion(1, "1.0", "", false);
	}

	/**
	 * Counts every broadcast with the launcher INSTALL_SHORTCUT action since the application was
	 * created, so a second start adding one would give 2.
	 */
	private int shortcuts() {
		return (int) shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	@Test
	public void theFirstStartShowsTheGuideAndAddsTheShortcutOnceAndTheNextStartNeither() throws Exception {
		// Idling one second runs the start's delayed work; the guide must be started with type 0
		// and exactly one shortcut sent.
		Jobs.hall();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(InitGuideAcitvity.class.getName(), guide.getComponent().getClassName());
		assertEquals(0, guide.getIntExtra("type", -1));
		assertEquals(1, shortcuts());
		InitGuideAcitvity shown = Robolectric.buildActivity(InitGuideAcitvity.class, guide).setup().get();
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN touch at (100, 100) must finish the guide.
		shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertTrue(shown.isFinishing());

		// A second start in the same install must start no activity and send no further shortcut.
		Jobs.hall();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, shortcuts());
	}

	@Test
	public void theServersDefaultTagSendsMessagesToThePrivateMessagesOnceTheyAreOn() throws Exception {
		// The server's default tag is set to 1 before the splash starts; the splash's handling
		// shows up in MenuFragment.pendingTabType.
		StandInServer.call("defaultTag", 1);
		Jobs.signIn(Jobs.account("tag"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Waits.until(() -> MenuFragment.pendingTabType == 1);
		// Idling 2300 ms runs the splash's delayed step; the intent it started is then used to
		// build the main activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.menu_message).performClick();
		Waits.until(() -> Jobs.shown(main).isDataLoaded());
		assertTrue(Jobs.shown(main) instanceof ReplyListFragment); // private messages are off

		// Turning private messages on through the dialog, going to the hall and opening messages
		// again must now show PrivMsgFragment, as the pending tab asks; each idle runs the work
		// the previous step posted.
		main.findViewById(R.id.msgtab_privmsg).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.toBeautyHall(null); // the menu's hall entry
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.menu_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Jobs.shown(main) instanceof PrivMsgFragment);
	}

	private void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi NetworkInfo means the network is up; null means no active network.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// Receivers only react to the broadcast; setting the shadow alone notifies nobody.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theNetworkComingBackChecksForANewerBuild() throws Exception {
		// Version 2, named "1.1", is held on the server so any check finds a newer build.
		StandInServer.holdVersion(2, "1.1", "Stars", false);
		Jobs.hall();
		Waits.until(() -> ShadowDialog.getShownDialogs().size() == 1); // the start's own check
		ShadowDialog.getLatestDialog().dismiss();
		// Going down then up must open a second dialog, whose message's first line names the
		// version.
		network(false);
		network(true);
		Waits.until(() -> ShadowDialog.getShownDialogs().size() == 2);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Version: 1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vslib_message))
				.getText().toString().split("\n")[0]);
	}

	@Test
	public void theNetworkComingBackUploadsTheLogsCachedWhileItWasDown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SD card the logs are cached on
		Jobs.hall();
		// nanoTime makes the event name unique, so the server's logs cannot match one from an
		// earlier run.
		String sent = "sent_" + System.nanoTime();
		// An event logged and flushed while online must reach the server first.
		LogUploader.getInstance(app).logEvent(10003, sent, 0L);
		LogUploader.getInstance(app).flush();
		Waits.until(() -> ((String) StandInServer.call("logs")).contains(sent));
		Thread.sleep(500); // the scan for cached logs that follows an upload has run
		network(false);
		// as a failed upload caches its events while the network is down
		String cached = "cached_" + System.nanoTime();
		// The folder may not exist yet; the file holds a JSON array with one event whose actionID
		// is 10003 and whose actionName is the unique name.
		new File(AppPaths.logDir).mkdirs();
		Files.write(new File(AppPaths.logDir, cached + ".log").toPath(),
				("[{\"actionID\":\"10003\",\"actionName\":\"" + cached + "\"}]").getBytes());
		network(true);
		// The cached name must reach the server's logs after the network comes back.
		Waits.until(() -> ((String) StandInServer.call("logs")).contains(cached));
		assertTrue(((String) StandInServer.call("logs")).contains(cached));
	}
}
