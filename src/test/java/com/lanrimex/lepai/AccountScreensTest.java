/*
 * Runs the account screens against StandInServer, reseeded before each test, and reads back what
 * the server stored. Signing in through the Sina or QQ button of LoginEntryActivity opens
 * EditPersonalInfoActivity for a new account. The test builds that activity from the captured
 * intent, submits it and hands its result back to the entry screen. signedInMain saves a QQ login
 * through IdentityManager and waits for the hall. From there the user-home and settings tests
 * reach UserProfileActivity and FeedBackActivity. Started activities are not launched on their
 * own, so each one is built from its captured intent.
 */
package com.lanrimex.lepai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.Waits;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in with profile completion, profile editing and feedback, each as the app reaches it. */
@RunWith(HttpClientRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	static JsonObject serverUser(String uid) {
		// Asks the server for the stored user by uid and parses the returned JSON text into a
		// JsonObject for field checks.
		return new Gson().fromJson((String) StandInServer.call("user", uid), JsonObject.class);
	}

	/** BeautyHunting signed in as the seeded user Xiaoyu, its hall loaded. */
	static BeautyHunting signedInMain() throws InterruptedException {
		// Saves the session directly, skipping the login screens, with the uid, open id and token
		// of the seeded account and the type qq.
		IdentityManager.getInstance(RuntimeEnvironment.getApplication()).saveLogin(new Gson().fromJson(
				"{status:0,user:'Xiaoyu',nickname:'Xiaoyu'}", JSONLoginResponse.class), "seed-qq-10001", "seed-token-10001", "qq");
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		// The hall's fragment loads its data from the server in the background; callers start only
		// after it is loaded.
		Waits.until(() -> main.currentFragment.isDataLoaded());
		return main;
	}

	@Test
	public void sinaSignInOfANewAccountCompletesTheProfileAndSavesTheSession() throws Exception {
		LoginEntryActivity entry = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
		entry.findViewById(R.id.login_with_sina).performClick();
		IntentForResult[] edit = new IntentForResult[1];
		// Polls until the entry screen has started an activity for a result, keeping it in the
		// one-slot array because the lambda cannot assign a local.
		Waits.until(() -> (edit[0] = shadowOf(entry).getNextStartedActivityForResult()) != null);
		assertEquals(EditPersonalInfoActivity.class.getName(), edit[0].intent.getComponent().getClassName());

		EditPersonalInfoActivity info = Robolectric.buildActivity(EditPersonalInfoActivity.class, edit[0].intent).setup().get();
		((EditText) info.findViewById(R.id.edit_nickname)).setText("Newcomer");
		info.findViewById(R.id.female_radio).performClick();
		info.findViewById(R.id.title_button_right).performClick();
		Waits.until(info::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// The edit screen's OK result is fed back to the entry screen by hand, and the entry
		// screen must then finish.
		shadowOf(entry).receiveResult(edit[0].intent, Activity.RESULT_OK, null);
		assertTrue(entry.isFinishing());

		IdentityManager session = IdentityManager.getInstance(entry);
		assertTrue(session.isLoggedIn());
		assertEquals("sina", session.getType());
		JsonObject user = serverUser(session.getUid());
		assertEquals("Newcomer", user.get("nickname").getAsString());
		// The female radio is stored as sex "0".
		assertEquals("0", user.get("sex").getAsString());
		// The server user's appid must equal the open id the session keeps.
		assertEquals(session.getOpenId(), user.get("appid").getAsString());
	}

	@Test
	public void qqSignInOfANewAccountPutsTheQqNicknameInTheNameField() throws Exception {
		LoginEntryActivity entry = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
		entry.findViewById(R.id.login_with_qq).performClick();
		IntentForResult[] edit = new IntentForResult[1];
		Waits.until(() -> (edit[0] = shadowOf(entry).getNextStartedActivityForResult()) != null);
		EditPersonalInfoActivity info = Robolectric.buildActivity(EditPersonalInfoActivity.class, edit[0].intent).setup().get();
		// Idles the looper so the nickname filled in after creation is in the field before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// the QQ stand-in names its account qq_<openid>
		assertEquals("qq_" + edit[0].intent.getStringExtra("id"), ((EditText) info.findViewById(R.id.edit_nickname)).getText().toString());
	}

	@Test
	public void profileEditsFromTheUserHomeAreSavedOnTheServer() throws Exception {
		BeautyHunting main = signedInMain();
		main.showUserHome("Xiaoyu", "Xiaoyu", 1002, TransitionType.NONE, true);
		Waits.until(() -> main.currentFragment.isDataLoaded());
		// The user home's right title button starts UserProfileActivity for a result; its intent
		// is captured to build that screen.
		main.currentFragment.getView().findViewById(R.id.title_button_right).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;

		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
		assertEquals("Xiaoyu", ((EditText) profile.profileFields[0]).getText().toString());
		// The first click enters edit mode and the second, after the changes, saves them; editing
		// turns false once the save is done.
		profile.editButton.performClick();
		((EditText) profile.profileFields[0]).setText("Xiaoyu2");
		long t = SystemClock.uptimeMillis();
		// An ACTION_UP touch on the second field opens a choice dialog; item 0 of it is stored as
		// sex "1", checked below.
		profile.profileFields[1].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		profile.editButton.performClick();
		Waits.until(() -> !profile.editing);

		JsonObject user = serverUser("Xiaoyu");
		assertEquals("Xiaoyu2", user.get("nickname").getAsString());
		assertEquals("1", user.get("sex").getAsString());
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
	}

	@Test
	public void feedbackFromTheSettingsReachesTheServer() throws Exception {
		BeautyHunting main = signedInMain();
		// Fragment id 7 is the settings screen, as its view holds setting_list.
		main.switchToFragmentById(7, TransitionType.NONE);
		shadowOf(Looper.getMainLooper()).idle();
		ListView settings = (ListView) main.currentFragment.getView().findViewById(R.id.setting_list);
		// Item 2 of the settings list starts FeedBackActivity, which is built below from the
		// started intent.
		shadowOf(settings).performItemClick(2);
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) feedback.findViewById(R.id.content_edit_text)).setText("Uploads are slow");
		((EditText) feedback.findViewById(R.id.contact_edit_text)).setText("me@mail.example");
		feedback.findViewById(R.id.title_button_right).performClick();
		Waits.until(feedback::isFinishing);
		assertTrue(feedback.isFinishing());
		// The server's feedback record is also the failure message, so a failure shows what was
		// received.
		assertTrue((String) StandInServer.call("feedback"),
				((String) StandInServer.call("feedback")).contains("\"content\":\"Uploads are slow\""));
	}

	@Test
	public void feedbackTypedBeforeTheScreenIsRecreatedIsStillSent() throws Exception {
		ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
		((EditText) controller.get().findViewById(R.id.content_edit_text)).setText("Typed before rotating");
		// recreate destroys and rebuilds the activity; the typed content must carry into the new
		// instance and be sent from it.
		FeedBackActivity feedback = controller.recreate().get();
		feedback.findViewById(R.id.title_button_right).performClick();
		Waits.until(feedback::isFinishing);
		assertTrue(((String) StandInServer.call("feedback")).contains("\"content\":\"Typed before rotating\""));
	}
}
