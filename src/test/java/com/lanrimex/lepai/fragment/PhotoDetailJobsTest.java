package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.Waits;
import com.google.gson.JsonElement;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.standin.StandInServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Kisses and comments on the photo detail page, opened from the hall. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailJobsTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	private static PhotoDetailFragment open(BeautyHunting main, View cell) throws InterruptedException {
		cell.performClick();
		Waits.until(() -> Jobs.shown(main) instanceof PhotoDetailFragment && Jobs.shown(main).isDataLoaded()
				&& ((PhotoDetailFragment) Jobs.shown(main)).kissCount.length() > 0);
		return (PhotoDetailFragment) Jobs.shown(main);
	}

	/** like_num of the photo as the server's hall list gives it. */
	private static int kisses(String mid) throws Exception {
		for (JsonElement row : StandInClient.post("/Search.php", "req_type", 0, "doc_type", 1, "query", "[all]_", "req_num", 1000).getAsJsonArray("data")) {
			if (row.getAsJsonObject().get("mid").getAsString().equals(mid)) {
				return row.getAsJsonObject().get("like_num").getAsInt();
			}
		}
		throw new AssertionError("no photo " + mid);
	}

	@Test
	public void aKissRaisesTheCountOnceAndKissingAgainIsRefused() throws Exception {
		Jobs.signIn(Jobs.account("kiss"));
		BeautyHunting main = Jobs.hall();
		View cell = main.findViewById(R.id.cell_image);
		PhotoDetailFragment photo = open(main, cell);
		String mid = photo.screen.substring(photo.screen.lastIndexOf('/') + 1);
		int before = kisses(mid);
		photo.kissCount.performClick();
		Waits.until(() -> photo.kissCount.getText().toString().equals(String.valueOf(before + 1)));
		assertEquals(String.valueOf(before + 1), photo.kissCount.getText().toString());
		assertEquals(before + 1, kisses(mid));

		String twice = main.getString(R.string.cannot_like_twice);
		photo.kissCount.performClick(); // this page knows it kissed
		Waits.until(() -> ShadowToast.shownToastCount() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the toast goes
		main.onBackPressed();
		Waits.until(() -> main.findViewById(R.id.cell_image) != null);
		open(main, main.findViewById(R.id.cell_image)).kissCount.performClick(); // opened again: the server refuses (-50)
		Waits.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(twice, ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(before + 1, kisses(mid));
	}

	@Test
	public void aKissMadeOnThePhotoPageShowsOnItsHallCell() throws Exception {
		Jobs.signIn(Jobs.account("kiss"));
		BeautyHunting main = Jobs.hall();
		View cell = main.findViewById(R.id.cell_image);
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
		main.findViewById(R.id.pd_reply_commit_btn).performClick();
		ListView comments = main.findViewById(R.id.list_content);
		Waits.until(() -> Jobs.row(comments, me[2] + " : Lovelylight") != null);
		assertNotNull(Jobs.row(comments, me[2] + " : Lovelylight"));
		assertEquals(main.getString(R.string.send_comment_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) main.findViewById(R.id.pd_reply_content)).getText().toString());
	}
}
