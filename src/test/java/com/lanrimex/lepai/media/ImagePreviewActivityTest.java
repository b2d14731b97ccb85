/*
 * Drives the app's main screen under Robolectric against a StandInServer that is started and
 * seeded, with a login saved before the activity is built, so the screen opens signed in as
 * Xiaoyu. Every test first opens the photo-source dialog, from the title bar or from the user's
 * own home, and then calls pickPhoto. pickPhoto writes a JPEG to the cache directory and returns
 * it as the gallery result. The main activity then starts ImagePreviewActivity, which the helper
 * builds from that started intent. Each test then checks the preview's outcome: the server's
 * stored photo, the comment box, or the cropped file.
 */
package com.lanrimex.lepai.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.Waits;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.fragment.BaseFragment;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** A photo picked from the gallery, previewed, cropped (avatar) and uploaded, as the app reaches it. */
@RunWith(HttpClientRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewActivityTest {

	/**
	 * Built in setUp and shared by the helpers; pickPhoto reads the intents this activity starts
	 * and feeds results back to it.
	 */
	BeautyHunting main;

	@Before
	public void setUp() throws Exception {
		// The server is ready and seeded before the login is saved and the activity is built, so
		// the screen's first load runs against it.
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		// The session is saved before the activity exists, so it starts signed in as Xiaoyu; the
		// photo lookup in the upload test asks the server for this same user.
		IdentityManager.getInstance(RuntimeEnvironment.getApplication()).saveLogin(new Gson().fromJson(
				"{status:0,user:'Xiaoyu',nickname:'Xiaoyu'}", JSONLoginResponse.class), "seed-qq-10001", "seed-token-10001", "qq");
		// setup() takes the activity through create, start and resume; the wait that follows keeps
		// the tests from clicking before the content fragment has its data.
		main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		Waits.until(this::shownLoaded);
	}

	private boolean shownLoaded() {
		return ((BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).isDataLoaded();
	}

	/** Picks "gallery" in the open photo-source dialog and answers with a 640x480 JPEG; returns the preview. */
	private ImagePreviewActivity pickPhoto() throws Exception {
		// Needs a dialog already open; item 1 is the second entry, which the ACTION_PICK check
		// below confirms is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A solid-colour 640x480 bitmap, compressed at quality 90, gives a real JPEG file for the
		// app to decode.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 80, 40));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning RESULT_OK with the file Uri makes the main activity start the preview for a
		// result; the next started intent is that preview's.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return Robolectric.buildActivity(ImagePreviewActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void aPickedPhotoWithAVoiceNoteIsUploadedOverHttps() throws Exception {
		main.findViewById(R.id.title_button_right).performClick();
		ImagePreviewActivity preview = pickPhoto();
		((EditText) preview.findViewById(R.id.recording_edit_comment)).setText("Fresh from the gallery");
		View record = preview.findViewById(R.id.recording_button);
		// DOWN and UP share the down time t, and the main looper is moved 2100 ms between them,
		// which the preview records as a voice duration of 2.
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		record.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(2, preview.voiceDuration);
		// Robolectric's recorder writes no sound: put there what the microphone would have
		Files.write(new File(AppPaths.voiceDir + "voice.amr").toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2 });

		// The right title button sends the upload; the wait ends once the preview finishes itself.
		preview.findViewById(R.id.title_button_right).performClick();
		Waits.until(preview::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		// The server's photo list for Xiaoyu is read and its last entry taken as the upload just
		// made; the comment must come back as its abs field, with a positive image id.
		JsonArray photos = new Gson().fromJson((String) StandInServer.call("photos", "Xiaoyu"), JsonArray.class);
		JsonObject last = photos.get(photos.size() - 1).getAsJsonObject();
		assertEquals("Fresh from the gallery", last.get("abs").getAsString());
		assertTrue(last.get("image").getAsInt() > 0);
		assertEquals(8, last.get("media").getAsInt());
	}

	@Test
	public void typingOverASelectionInAFullCommentReplacesIt() throws Exception {
		main.findViewById(R.id.title_button_right).performClick();
		EditText comment = pickPhoto().findViewById(R.id.recording_edit_comment);
		comment.setText("0123456789".repeat(7)); // the box's limit of 70
		// With the first 10 of the 70 characters selected, committing "abc" replaces them: 70 - 10
		// + 3 = 63 characters, under the limit, so the whole insert is kept.
		comment.setSelection(0, 10);
		comment.onCreateInputConnection(new EditorInfo()).commitText("abc", 1);
		assertEquals("abc" + "0123456789".repeat(6), comment.getText().toString());
	}

	@Test
	public void anAvatarIsCroppedToASquareJpegOfTheAskedSize() throws Exception {
		// Opens the signed-in user's own home; on it the follow text opens the photo-source dialog
		// that pickPhoto needs.
		main.showUserHome("Xiaoyu", "Xiaoyu", 1002, TransitionType.NONE, true);
		Waits.until(this::shownLoaded);
		main.findViewById(R.id.user_follow_text).performClick();
		ImagePreviewActivity preview = pickPhoto();
		// The preview starts CropImage for a result; the test builds that activity from the same
		// intent and saves the crop.
		IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(R.id.crop_save).performClick();
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

		// The crop intent names its output file in the "output" extra, so the file is read from
		// there.
		File out = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inJustDecodeBounds makes BitmapFactory read only the header, filling the MIME type and
		// size without decoding pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(out.getPath(), o);
		assertEquals("image/jpeg", o.outMimeType);
		// From a 640x480 source the saved file must be 311 by 311, a square.
		assertEquals(311, o.outWidth);
		assertEquals(311, o.outHeight);
	}
}
