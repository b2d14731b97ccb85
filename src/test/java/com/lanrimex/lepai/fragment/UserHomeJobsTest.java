/*
 * Opens the author's home from the first hall photo and checks following, the user's own home and
 * the visitors list, against the screen and the server. authorsHome clicks the cell, then the
 * author's avatar, and returns once UserHomeFragment is loaded and its button reads the follow
 * text. row waits until the given page class is shown and its list holds a row with the text; list
 * returns the inner ListView of like_list, which the fans, follow and visitor pages each show.
 */
package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.Waits;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Following a user, and their visitors, from their home page opened from a photo's author; each test a fresh install. */
@RunWith(Jobs.FreshInstall.class)
public class UserHomeJobsTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	/** The row showing the text in the user list of the page, waited for until that page shows it. */
	private static TextView row(BeautyHunting main, Class<?> page, String text) throws InterruptedException {
		// Both the page class and the row are required, so a row still showing from the previous
		// page cannot end the wait.
		Waits.until(() -> page.isInstance(Jobs.shown(main)) && Jobs.row(list(main), text) != null);
		return Jobs.row(list(main), text);
	}

	private static ListView list(BeautyHunting main) {
		return (ListView) ((PullToRefreshListView) main.findViewById(R.id.like_list)).getRefreshableView();
	}

	/** The home of the first hall photo's author, opened from the photo's page. */
	private static UserHomeFragment authorsHome(BeautyHunting main) throws InterruptedException {
		// The photo page must load first, since the author's avatar is on it.
		main.findViewById(R.id.cell_image).performClick();
		Waits.until(() -> Jobs.shown(main) instanceof PhotoDetailFragment && Jobs.shown(main).isDataLoaded());
		main.findViewById(R.id.pd_user_avatar).performClick();
		// The follow text marks another user's home; on my own the button reads
		// user_change_avatar, as myHomeAfterAnotherUsersHomeShowsMine expects.
		String follow = main.getString(R.string.user_follow_btn);
		Waits.until(() -> Jobs.shown(main) instanceof UserHomeFragment && Jobs.shown(main).isDataLoaded()
				&& follow.equals(((UserHomeFragment) Jobs.shown(main)).followButton.getText().toString()));
		return (UserHomeFragment) Jobs.shown(main);
	}

	@Test
	public void followingAUserPutsThemInMyFollowListAndMeInTheirFans() throws Exception {
		String[] me = Jobs.account("fan");
		Jobs.signIn(me);
		BeautyHunting main = Jobs.hall();
		UserHomeFragment home = authorsHome(main);
		String unfollow = main.getString(R.string.user_cancel_follow);
		// Following must switch the button to the cancel text and show the success toast.
		home.followButton.performClick();
		Waits.until(() -> unfollow.equals(home.followButton.getText().toString()));
		assertEquals(unfollow, home.followButton.getText().toString());
		assertEquals(main.getString(R.string.user_follow_success), ShadowToast.getTextOfLatestToast());

		// The fans list shows my uid me[0]; my favorites must then list their userId.
		main.findViewById(R.id.fans).performClick();
		assertNotNull("I am among their fans", row(main, FansListFragment.class, me[0]));
		main.showFavorites();
		assertNotNull("they are in my follow list", row(main, FavoritesFragment.class, home.userId));
	}

	@Test
	public void myHomeAfterAnotherUsersHomeShowsMine() throws Exception {
		String[] me = Jobs.account("own");
		Jobs.signIn(me);
		BeautyHunting main = Jobs.hall();
		UserHomeFragment home = authorsHome(main);
		// The test keeps reading the fragment it got for the author's home, so it expects that
		// same instance to switch to my data after menu_user.
		main.getSlidingMenu().showMenu();
		main.findViewById(R.id.menu_user).performClick();
		String mine = main.getString(R.string.user_change_avatar);
		// my photos (none) come over https after the profile: wait for both
		Waits.until(() -> mine.equals(home.followButton.getText().toString())
				&& home.getView().findViewById(R.id.cell_image) == null);
		assertEquals(mine, home.followButton.getText().toString());
		assertEquals(me[2], ((TextView) home.getView().findViewById(R.id.user_name)).getText().toString());
		assertNull("none of their photos", home.getView().findViewById(R.id.cell_image));
	}

	@Test
	public void theVisitorsOfAUserIVisitedShowMeAndNotTheirFans() throws Exception {
		String[] host = Jobs.account("host"), fan = Jobs.account("fan"), me = Jobs.account("guest"), next = Jobs.account("guest");
		// The host uploads last, so the host's photo is the first hall cell; the fan follows the
		// host (type 0) but never visits.
		StandInClient.post("/AddAvatar.php", "user", host[0], "token", host[1], "mv_file", new byte[1]);
		StandInClient.post("/GuanZhu.php", "user", fan[0], "token", fan[1], "touser", host[0], "type", 0);
		Jobs.signIn(me);
		BeautyHunting main = Jobs.hall();
		assertEquals("the newest photo is the host's", host[0], authorsHome(main).userId);

		main.findViewById(R.id.visitor).performClick();
		assertNotNull("I visited them", row(main, VisitorFragment.class, me[0]));
		assertNull("their fan did not", Jobs.row(list(main), fan[0]));

		// opened again, after another visit: now showVisitorList gives the list its type
		StandInClient.post("/Search.php", "req_type", 4, "user", host[0], "token", next[1]);
		// Back to the home and into visitors again, the list must show next and still not the fan.
		main.findViewById(R.id.title_button_left).performClick();
		Waits.until(() -> Jobs.shown(main) instanceof UserHomeFragment && Jobs.shown(main).isDataLoaded());
		main.findViewById(R.id.visitor).performClick();
		assertNotNull(row(main, VisitorFragment.class, next[0]));
		assertNull(Jobs.row(list(main), fan[0]));
	}
}
