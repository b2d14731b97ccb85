/*
 * Builds BeautyHunting against a reseeded StandInServer and tests the menu's slots: shake fed
 * accelerometer readings, settings with logout and the update check, settings and the feedback
 * form after loading, favourites and stars filled from accounts made through StandInClient, and
 * the recommendations page. slot switches mainFragments by index with no transition and idles the
 * main looper, then returns the fragment in content_frame. texts collects the text of every
 * TextView with a given id, depth first, for the list and grid tests to compare with server data.
 * signIn saves a login built from a JSON reply written in place.
 */
package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.Waits;
import com.google.gson.Gson;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.FeedBackActivity;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.RecommendationActivity;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.standin.StandInServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The menu's own slots: shake (3), settings (7) and its feedback form, favourites (2) and stars (4); and the recommended apps. */
@RunWith(HttpClientRunner.class)
public class MenuSlotsTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	/**
	 * Saves a login as if the server had replied; the second argument is "a" plus the nickname,
	 * the same appid that StandInClient.register sends.
	 */
	private static void signIn(String uid, String nickname, String token) {
		IdentityManager.getInstance(RuntimeEnvironment.getApplication()).saveLogin(new Gson().fromJson(
				"{status:0,user:'" + uid + "',nickname:'" + nickname + "'}", JSONLoginResponse.class), "a" + nickname, token, "qq");
	}

	private static BaseFragment slot(BeautyHunting main, int index) {
		// Without the idle, findFragmentById could still return the fragment shown before the
		// switch.
		main.switchToFragmentById(index, TransitionType.NONE);
		shadowOf(Looper.getMainLooper()).idle();
		return (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The text views with this id under the view, in layout order. */
	private static java.util.List<String> texts(View view, int id, java.util.List<String> out) {
		// The id is checked before recursing, so a matching view comes ahead of any match beneath
		// it; out is filled in place and returned so calls can be chained.
		if (view.getId() == id && view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), id, out);
		}
		return out;
	}

	@Test
	public void aShakeShowsARandomPhotoOwnerOtherThanMe() throws Exception {
		// Signed in as a seeded user, so the owner shown after the shake must differ from this
		// one's name.
		signIn("Xiaoyu", "Xiaoyu", "seed-token-10001");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity is built, so the fragment finds it when it
		// registers.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager shadow = shadowOf(sensors);
		shadow.addSensor(accelerometer);
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		ShakeFragment shake = (ShakeFragment) slot(main, 3);
		// a first reading, a jolt, and another 400 ms later: still shaking when the check runs at 500 ms
		float[][] readings = { { 0, 0, 9.8f }, { 8, 8, 9.8f }, { 0, 0, 9.8f } };
		for (int i = 0; i < readings.length; i++) {
			// Idles 0 ms before the first two readings and 400 ms before the third, so the jolt
			// comes at 0 ms and the last reading at 400 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 2 ? 400 : 0));
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, readings[i]).build());
		}
		// beautyInfoLayout turning visible is the sign that a shake result arrived.
		Waits.until(() -> shake.beautyInfoLayout.getVisibility() == View.VISIBLE);
		assertNotEquals("Xiaoyu", shake.nameView.getText().toString());
		assertEquals(main.getString(R.string.shake_tips2), shake.tipsView.getText().toString());
	}

	@Test
	public void logoutClearsTheSessionAndHeaderAndCheckUpdateSaysUpToDate() throws Exception {
		signIn("Xiaoyu", "Xiaoyu", "seed-token-10001");
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		TextView header = (TextView) main.findViewById(R.id.menu_user_name);
		// While signed in, the header must show something other than the login prompt.
		assertNotEquals(main.getString(R.string.login_text), header.getText().toString());
		AdapterView<?> rows = (AdapterView<?>) slot(main, 7).getView().findViewById(R.id.setting_list);
		// Row 3 of the settings list asks for confirmation in a dialog, and its positive button is
		// pressed to log out.
		rows.performItemClick(null, 3, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(IdentityManager.getInstance(main).isLoggedIn());
		assertEquals(main.getString(R.string.login_text), header.getText().toString());
		// After logout the content frame holds a HallFragment again.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HallFragment);

		// Sets what the server reports for the update check before row 0 is clicked.
		StandInServer.holdVersion(1, "1.0", "", false);
		// The list is looked up again because logout moved the content to the hall, so slot 7 is
		// shown anew.
		rows = (AdapterView<?>) slot(main, 7).getView().findViewById(R.id.setting_list);
		rows.performItemClick(null, 0, 0);
		Waits.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsRowsAndTheFeedbackFormAreNotLeftUnderTheLoadingLayer() throws Exception {
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		// Opens settings through its menu entry, as a user would, instead of through slot.
		Jobs.text(main.findViewById(R.id.menu_frame), main.getString(R.string.settings)).performClick();
		// A second of looper time lets loading end before loading_progress must be hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View settings = Jobs.shown(main).getView();
		assertFalse(settings.findViewById(R.id.loading_progress).isShown());
		((AdapterView<?>) settings.findViewById(R.id.setting_list)).performItemClick(null, 2, 0);
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// isShown is true only if the view and all its parents are visible.
		assertTrue(feedback.findViewById(R.id.content_edit_text).isShown());
		assertFalse(feedback.findViewById(R.id.loading_progress).isShown());
	}

	@Test
	public void favouritesListTheUsersISignedInAsFollow() throws Exception {
		String name = "fan" + System.nanoTime();
		String uid = StandInClient.register(name);
		// Follows one seeded user with type 0 before signing in, so favourites should list just
		// that user, whose signature is asserted below.
		StandInClient.post("/GuanZhu.php", "user", uid, "token", "t" + name, "touser", "Haoran", "type", 0);
		signIn(uid, name, "t" + name);
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		// Opens favourites from its menu button rather than slot; idling runs the switch.
		main.findViewById(R.id.menu_favorites).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View list = main.findViewById(R.id.like_list);
		// Waits for at least one signature, then requires the whole list to be that single one, so
		// an extra row fails the test.
		Waits.until(() -> !texts(list, R.id.signature, new java.util.ArrayList<String>()).isEmpty());
		assertEquals(java.util.Arrays.asList("Mountains on weekends"), texts(list, R.id.signature, new java.util.ArrayList<String>()));
	}

	@Test
	public void starsPutTheMostKissedUserFirst() throws Exception {
		String name = "star" + System.nanoTime();
		String star = StandInClient.register(name);
		// Uploads one photo; the mid in the reply is what the five kisses target.
		String mid = StandInClient.post("/AddAvatar.php", "user", star, "token", "t" + name, "mv_file", new byte[1])
				.get("mid").getAsString();
		// Five new users each kiss the photo once, so the star gets five kisses from separate
		// accounts.
		for (int i = 0; i < 5; i++) {
			String kisser = name + "k" + i;
			StandInClient.post("/add_kiss.php", "uid", StandInClient.register(kisser), "token", "t" + kisser, "mid", mid);
		}
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		View grid = slot(main, 4).getView().findViewById(R.id.star_grid);
		Waits.until(() -> !texts(grid, R.id.name, new java.util.ArrayList<String>()).isEmpty());
		// The first name text in the grid must be the uid that register returned.
		assertEquals(star, texts(grid, R.id.name, new java.util.ArrayList<String>()).get(0));
	}

	@Test
	public void theRecommendedAppsEntryOpensTheAppWallPage() throws Exception {
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		// This entry starts an activity instead of switching slots, so the intent is read from the
		// activity's shadow.
		main.findViewById(R.id.menu_recommendation).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(RecommendationActivity.class.getName(), started.getComponent().getClassName());
		RecommendationActivity page = Robolectric.buildActivity(RecommendationActivity.class, started).setup().get();
		// getLastLoadedUrl records what the WebView was asked to load; only its prefix is checked.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl().startsWith("http://wap.baidu.com/"));
	}
}
