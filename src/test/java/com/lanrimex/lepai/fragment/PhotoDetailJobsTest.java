/*
 * Opens a hall photo's detail page as a signed-in user and checks kisses, comments and the list
 * behind the right title button, each against both the screen and the server. open clicks a hall
 * cell and waits for PhotoDetailFragment to load and show a kiss count; action taps the right
 * button and clicks an entry of the latest AlertDialog by index. withPhoto makes an account that
 * owns one uploaded picture, which the tests then find as the hall's first cell. A photo's mid is
 * read as the text after the last '/' of the fragment's screen field.
 */
package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.Waits;
import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.ImageActivity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.standin.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Kisses, comments and the right button's actions on the photo detail page, opened from the hall. */
@RunWith(HttpClientRunner.class)
public class PhotoDetailJobsTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	/**
	 * Waiting for kissCount to have text as well as isDataLoaded lets callers read or click the
	 * count as soon as open returns.
	 */
	private static PhotoDetailFragment open(BeautyHunting main, View cell) throws InterruptedException {
		cell.performClick();
		Waits.until(() -> Jobs.shown(main) instanceof PhotoDetailFragment && Jobs.shown(main).isDataLoaded()
				&& ((PhotoDetailFragment) Jobs.shown(main)).kissCount.length() > 0);
		return (PhotoDetailFragment) Jobs.shown(main);
	}

	/** Taps the page's right title button and, in the list it shows, the entry at index which; returns the entries. */
	private static CharSequence[] action(PhotoDetailFragment photo, int which) {
		// Entries are chosen by position: the tests use 0 for full size, 2 for save and 4 for
		// delete, and only the owner's list has that fifth entry.
		photo.getView().findViewById(R.id.title_button_right).performClick();
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		list.clickOnItem(which);
		return list.getItems();
	}

	/** A new account with one photo uploaded, signed in: {uid, token, nickname}. */
	private static String[] withPhoto(String name) throws Exception {
		// The PNG read from the URL is uploaded as photo_file with content "Mine" before signing
		// in, so the hall loaded afterwards includes my photo.
		String[] me = Jobs.account(name);
		try (InputStream png = new URL("http://www.photoshare.example/img/" + name).openStream()) {
			StandInClient.post("/AddAvatar.php", "user", me[0], "token", me[1], "content", "Mine", "photo_file", png.readAllBytes());
		}
		Jobs.signIn(me);
		return me;
	}

	@Test
	public void aKissRaisesTheCountOnceAndKissingAgainIsRefused() throws Exception {
		Jobs.signIn(Jobs.account("kiss"));
		BeautyHunting main = Jobs.hall();
		View cell = main.findViewById(R.id.cell_image);
		PhotoDetailFragment photo = open(main, cell);
		// For a screen ending in "/123" the mid is "123", which Jobs.kisses asks the server about.
		String mid = photo.screen.substring(photo.screen.lastIndexOf('/') + 1);
		int before = Jobs.kisses(mid);
		// One click must raise both the shown count and the server's count by exactly one, e.g. 7
		// to 8.
		photo.kissCount.performClick();
		Waits.until(() -> photo.kissCount.getText().toString().equals(String.valueOf(before + 1)));
		assertEquals(String.valueOf(before + 1), photo.kissCount.getText().toString());
		assertEquals(before + 1, Jobs.kisses(mid));

		String twice = main.getString(R.string.cannot_like_twice);
		photo.kissCount.performClick(); // this page knows it kissed
		// Toasts are counted rather than matched here; the text of the refusals is checked only
		// after the second one.
		Waits.until(() -> ShadowToast.shownToastCount() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the toast goes
		main.onBackPressed();
		Waits.until(() -> main.findViewById(R.id.cell_image) != null);
		open(main, main.findViewById(R.id.cell_image)).kissCount.performClick(); // opened again: the server refuses (-50)
		Waits.until(() -> ShadowToast.shownToastCount() == 2);
		// Two toasts in all and an unchanged server count show that neither repeated click added a
		// kiss.
		assertEquals(twice, ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(before + 1, Jobs.kisses(mid));
	}

	@Test
	public void aKissMadeOnThePhotoPageShowsOnItsHallCell() throws Exception {
		Jobs.signIn(Jobs.account("kiss"));
		BeautyHunting main = Jobs.hall();
		View cell = main.findViewById(R.id.cell_image);
		// The hall cell's count is the kiss_count sibling of the image under the same parent; the
		// same view is read after returning, so the hall must update it in place.
		TextView cellCount = ((View) cell.getParent()).findViewById(R.id.kiss_count);
		int before = Integer.parseInt(cellCount.getText().toString());
		PhotoDetailFragment photo = open(main, cell);
		photo.kissCount.performClick();
		Waits.until(() -> photo.kissCount.getText().toString().equals(String.valueOf(before + 1)));
		main.onBackPressed();
		Waits.until(() -> Jobs.shown(main) instanceof HallFragment && Jobs.shown(main).isDataLoaded());
		assertEquals(String.valueOf(before + 1), cellCount.getText().toString());
	}

	@Test
	public void aCommentIsSentAndListedUnderThePhoto() throws Exception {
		String[] me = Jobs.account("com");
		Jobs.signIn(me);
		BeautyHunting main = Jobs.hall();
		PhotoDetailFragment photo = open(main, main.findViewById(R.id.cell_image));
		((EditText) main.findViewById(R.id.pd_reply_content)).setText("Lovely\nlight");
		// The typed text holds a newline, but the listed row reads "Lovelylight", so the newline
		// is dropped before the comment is shown as nickname, " : ", text.
		main.findViewById(R.id.pd_reply_commit_btn).performClick();
		ListView comments = main.findViewById(R.id.list_content);
		Waits.until(() -> Jobs.row(comments, me[2] + " : Lovelylight") != null);
		assertNotNull(Jobs.row(comments, me[2] + " : Lovelylight"));
		assertEquals(main.getString(R.string.send_comment_success), ShadowToast.getTextOfLatestToast());
		// A successful send must leave the input empty.
		assertEquals("", ((EditText) main.findViewById(R.id.pd_reply_content)).getText().toString());
	}

	@Test
	public void viewFullSizeOpensTheViewerWhoseRightButtonLeadsToTheOwnersHome() throws Exception {
		// The owner's uid is kept to check the home page the viewer leads to.
		String owner = withPhoto("view")[0];
		BeautyHunting main = Jobs.hall();
		PhotoDetailFragment photo = open(main, main.findViewById(R.id.cell_image));
		action(photo, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(10001, started.requestCode & 0xffff); // support-v4 keeps the fragment's index in the upper bits
		assertEquals(photo.screen, started.intent.getStringExtra("img_url"));
		// The viewer is built from the captured intent, since the started activity is only
		// recorded; its right button must finish it with a result.
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, started.intent).setup().get();
		viewer.findViewById(R.id.title_button_right).performClick();
		assertTrue(viewer.isFinishing());
		// back from the viewer: paused while it showed, the result, then resumed
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		// The viewer's result code is handed to the main activity with the same intent, between
		// pause and resume as a real return would run.
		shadowOf(main).receiveResult(started.intent, shadowOf(viewer).getResultCode(), null);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		Waits.until(() -> Jobs.shown(main) instanceof UserHomeFragment);
		assertEquals(owner, ((UserHomeFragment) Jobs.shown(main)).userId);
	}

	@Test
	public void saveWritesThePhotoToTheImageFolder() throws Exception {
		Jobs.signIn(Jobs.account("save"));
		BeautyHunting main = Jobs.hall();
		PhotoDetailFragment photo = open(main, main.findViewById(R.id.cell_image));
		// The expected file is imageDir/Beauty_<mid>.jpg; deleting it first keeps a file left by
		// an earlier run from passing the check.
		File saved = new File(AppPaths.imageDir, "Beauty_" + photo.screen.substring(photo.screen.lastIndexOf('/') + 1) + ".jpg");
		saved.delete();
		String done = main.getString(R.string.img_download_done, saved.getPath());
		action(photo, 2);
		Waits.until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		// decodeFile returns null for bytes that are not an image, so this fails unless a real
		// picture was written.
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
	}

	@Test
	public void deletingMyPhotoRemovesItFromTheServerAndTheHallAndOnlyMineOfferIt() throws Exception {
		String[] me = withPhoto("del");
		BeautyHunting main = Jobs.hall();
		PhotoDetailFragment photo = open(main, main.findViewById(R.id.cell_image));
		String mid = photo.screen.substring(photo.screen.lastIndexOf('/') + 1);
		// The returned entries confirm that index 4, the one clicked, is the delete entry.
		CharSequence[] entries = action(photo, 4);
		assertEquals(main.getString(R.string.pd_delete), entries[4].toString());
		// the page goes back to the hall by itself, which loads again
		Waits.until(() -> Jobs.shown(main) instanceof HallFragment && Jobs.shown(main).isDataLoaded()
				&& Jobs.shown(main).dataModel.getItemCount() > 0
				&& Jobs.shown(main).dataModel.getItems().stream().noneMatch(item -> mid.equals(item.getMid())));
		assertTrue(Jobs.shown(main).dataModel.getItems().stream().noneMatch(item -> mid.equals(item.getMid())));
		assertEquals(main.getString(R.string.pd_delete_success), ShadowToast.getTextOfLatestToast());
		// The server's photo list for my uid must be the empty JSON array.
		assertEquals("[]", StandInServer.call("photos", me[0]));
		// someone else's photo: no delete
		assertEquals(4, action(open(main, main.findViewById(R.id.cell_image)), 1).length);
	}

	@Test
	public void aPhotoDeletedMeanwhileSaysSoWhenOpened() throws Exception {
		String[] me = withPhoto("gone");
		BeautyHunting main = Jobs.hall();
		// The photo is deleted on the server after the hall has loaded it, so the cell is still
		// there and opening it must meet a photo that no longer exists.
		StandInClient.post("/message/delete.php", "uid", me[0], "token", me[1], "mid", Jobs.shown(main).dataModel.getItem(0).getMid());
		main.findViewById(R.id.cell_image).performClick();
		String gone = main.getString(R.string.pd_invalid_photo);
		Waits.until(() -> ShadowToast.showedToast(gone));
		assertTrue(gone, ShadowToast.showedToast(gone));
	}
}
