/*
 * Opens activities that show one photo, using intents built as the app would send them, against
 * StandInServer reseeded before each test. The share test ticks sinaCheck, presses the title's
 * right button and expects sinaSharing to reach 2 and the activity to finish. The video test
 * uploads a three-byte file as a new user, opens it from the hall, and checks that
 * VideoPlayActivity plays the local copy saved under AppPaths.imageDir. The viewer test waits for
 * ImageActivity to show a bitmap in a full-screen window.
 */
package com.lanrimex.lepai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.WindowManager;

import com.baidu.Waits;
import com.baidu.cyberplayer.core.BVideoView;
import com.lanrimex.lepai.fragment.PhotoDetailFragment;
import com.lanrimex.lepai.standin.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Screens that show one photo: share to Weibo, video playback, the full-screen viewer. */
@RunWith(HttpClientRunner.class)
public class MediaScreensTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	@Test
	public void sharingToWeiboSignsInPostsAndReportsSuccess() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("content", "Night market").putExtra("pic_url", "http://www.photoshare.example/img/m1001");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		// The checkbox is clicked only after picReady shows the picture has been fetched.
		Waits.until(() -> share.picReady);
		share.sinaCheck.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(share.sinaCheck.isChecked());
		share.findViewById(R.id.title_button_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, share.sinaSharing);
		assertTrue(share.isFinishing());
	}

	@Test
	public void tappingAVideoPhotoPlaysTheVideoFetchedFromItsUrl() throws Exception {
		// The nanoTime suffix makes the user name unique, so registering does not clash with users
		// made by earlier tests on the same server.
		String name = "mv" + System.nanoTime();
		// Registers a user, then uploads three bytes as mv_file; the reply's doc_id names both the
		// item checked in the player and the local file.
		long doc = StandInClient.post("/AddAvatar.php", "user", StandInClient.register(name), "token", "t" + name,
				"mv_file", new byte[] { 1, 2, 3 }).get("doc_id").getAsLong();
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		Waits.until(() -> StartExample.photos(main.findViewById(R.id.content_frame)) > 0 && main.currentFragment.isDataLoaded());
		// The new upload is the newest item, and the first cell in the tree is expected to show
		// it, as the doc_id check below confirms.
		main.findViewById(R.id.cell_image).performClick();
		// The fetched file is expected at imageDir followed by the doc_id; a length of 3 shows the
		// whole upload was written.
		File copy = new File(AppPaths.imageDir + doc);
		Waits.until(() -> main.currentFragment.isDataLoaded() && copy.length() == 3);
		assertTrue(main.currentFragment instanceof PhotoDetailFragment);
		main.currentFragment.getView().findViewById(R.id.voice_icon).performClick();

		// Tapping voice_icon starts an activity through the application, so the intent is read
		// from the application's shadow and used to build the player.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
		Waits.until(() -> video.videoView.isPlaying());
		assertEquals(doc, video.videoItem.doc_id);
		// BVideoView keeps its source in the private field path, which is read by reflection to
		// show the player got the local copy's path.
		Field path = BVideoView.class.getDeclaredField("path");
		path.setAccessible(true);
		assertEquals(copy.getPath(), path.get(video.videoView));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void viewerShowsTheServersPhotoFullScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
				.putExtra("img_url", "http://www.photoshare.example/img/m1002");
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		// The bitmap and the full-screen flag are polled together because either can be set after
		// setup returns.
		Waits.until(() -> viewer.fullPhotoView.getDrawable() instanceof BitmapDrawable
				&& (viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((BitmapDrawable) viewer.fullPhotoView.getDrawable()).getBitmap().getWidth() > 0);
		assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
