/*
 * Makes a new user's picture the most kissed and checks that both weekly rankings, pictures and
 * users, put it first, and that the first row's avatar opens the photo page or the user's home.
 * ranking clicks a side-menu entry and waits until TopUserFragment is shown, loaded, in the wanted
 * mode and holding at least one item. leading reads the top row of a ranking from the server,
 * which sizes how many kisses the new picture needs.
 */
package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.baidu.Waits;
import com.google.gson.JsonArray;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;

/** The week's rankings of users and pictures, opened from the side menu. */
@RunWith(HttpClientRunner.class)
public class RankingJobsTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	/** The ranking the menu entry opens, once it shows a first item in the mode asked for. */
	private static TopUserFragment ranking(BeautyHunting main, int entry, boolean users) throws InterruptedException {
		main.findViewById(entry).performClick();
		Waits.until(() -> Jobs.shown(main) instanceof TopUserFragment && Jobs.shown(main).isDataLoaded()
				&& ((TopUserFragment) Jobs.shown(main)).userMode == users && Jobs.shown(main).dataModel.getItemCount() > 0);
		return (TopUserFragment) Jobs.shown(main);
	}

	/** The kisses of the first row of a ranking (req_type), 0 when it is empty. */
	private static int leading(String ranking) throws Exception {
		// Only the first row of data is read; an empty ranking counts as 0 kisses.
		JsonArray rows = StandInClient.post("/toplist/get2.php", "req_type", ranking, "req_num", 1).getAsJsonArray("data");
		return rows.size() == 0 ? 0 : rows.get(0).getAsJsonObject().get("like_num").getAsInt();
	}

	/**
	 * Reads user_name of the first row, which holds the caption in picture mode and the uid in
	 * user mode, as the asserts below expect.
	 */
	private static String first(TopUserFragment top) {
		return ((TextView) top.firstRow.findViewById(R.id.user_name)).getText().toString();
	}

	@Test
	public void theMostKissedPictureAndUserLeadTheRankingsAndTheirRowsOpenThem() throws Exception {
		String[] star = Jobs.account("top");
		// Two uploads: the first, captioned "top of " plus the nickname, gets the kisses, and the
		// second, "newer", gets none.
		String mid = StandInClient.post("/AddAvatar.php", "user", star[0], "token", star[1], "content", "top of " + star[2],
				"mv_file", new byte[1]).get("mid").getAsString();
		StandInClient.post("/AddAvatar.php", "user", star[0], "token", star[1], "content", "newer", "mv_file", new byte[1]);
		// one kiss more than the leaders have, and no more: other tests rank their own users
		for (int i = Math.max(leading("latest"), leading("latest_pic")); i >= 0; i--) {
			// Each kiss comes from a fresh account; with leaders at 5, i runs from 5 down to 0,
			// giving six kisses.
			String[] kisser = Jobs.account("kiss");
			StandInClient.post("/add_kiss.php", "uid", kisser[0], "token", kisser[1], "mid", mid);
		}
		BeautyHunting main = Jobs.hall();

		// The picture ranking must lead with the caption; switching to users must lead with the
		// star's uid and retitle the page.
		TopUserFragment top = ranking(main, R.id.menu_popular_pic, false);
		assertEquals("top of " + star[2], first(top));
		top = ranking(main, R.id.menu_popular_beauty, true); // switched while shown
		assertEquals(star[0], first(top));
		assertEquals(main.getString(R.string.topuser_title_user), ((TextView) main.findViewById(R.id.title_text)).getText().toString());
		// In user mode the avatar opens the star's home, with userId set to the star's uid.
		top.firstRow.findViewById(R.id.pd_user_avatar).performClick();
		Waits.until(() -> Jobs.shown(main) instanceof UserHomeFragment);
		assertEquals(star[0], ((UserHomeFragment) Jobs.shown(main)).userId);

		// In picture mode the avatar opens the photo page, whose screen ends in "/" and the kissed
		// mid.
		ranking(main, R.id.menu_popular_pic, false).firstRow.findViewById(R.id.pd_user_avatar).performClick();
		Waits.until(() -> Jobs.shown(main) instanceof PhotoDetailFragment && Jobs.shown(main).isDataLoaded());
		assertTrue(((PhotoDetailFragment) Jobs.shown(main)).screen.endsWith("/" + mid));
	}
}
