/*
 * Runs the signed-in app through private messages and the replies list, with data created
 * beforehand by posting straight to the server through StandInClient.post and the app then opened
 * with Jobs.signIn and Jobs.hall. Each test polls with Waits.until until Jobs.shown reports the
 * expected fragment and a list row holds the expected text, then asserts on toasts, rows, or on
 * what the server answers to a new request. conversation and repliesToMe build the shared paths:
 * one posts her message and opens it from the sessions list, the other posts my comment and his
 * answer to it and opens that row's menu.
 */
package com.lanrimex.lepai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.Waits;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.standin.StandInServer;
import com.lanrimex.lepai.widget.ActionSlideExpandableListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Private messages (sessions in slot 8, a conversation) and the replies to me (slot 6). */
@RunWith(HttpClientRunner.class)
public class MessagesJobsTest {

	/**
	 * Runs before every test, so the server is started and seeded before any post, and the
	 * phone-state permission is granted on the Robolectric application before any activity is
	 * built.
	 */
	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	/**
	 * Each poll looks the view up again, and only the private-messages fragment counts, so a row
	 * with the same text on another page cannot end the wait; the inner ListView of the
	 * pull-to-refresh wrapper is returned.
	 */
	private static ListView sessions(BeautyHunting main, String text) throws InterruptedException {
		Waits.until(() -> Jobs.shown(main) instanceof PrivMsgFragment
				&& Jobs.row((ListView) ((PullToRefreshListView) main.findViewById(R.id.privmsg_list)).getRefreshableView(), text) != null);
		return (ListView) ((PullToRefreshListView) main.findViewById(R.id.privmsg_list)).getRefreshableView();
	}

	/** Signs me in, and opens from slot 8 the conversation she started with me. */
	private static BeautyHunting conversation(String[] me, String[] her) throws Exception {
		StandInClient.post("/AddPrivateMsg.php", "user", her[0], "token", her[1], "touser", me[0], "content", "Hi");
		Jobs.signIn(me);
		BeautyHunting main = Jobs.hall();
		main.showPrivateMessages();
		// Clicks position 0 with a null view; the assert-free return relies on the detail fragment
		// appearing and loading in the next wait.
		sessions(main, her[2]).performItemClick(null, 0, 0);
		// Returns only once the shown fragment is the detail page and reports its data loaded, so
		// send can type into a conversation that is ready.
		Waits.until(() -> Jobs.shown(main) instanceof DetailFragment && Jobs.shown(main).isDataLoaded());
		return main;
	}

	/**
	 * The assert repeats the wait's check so that, if the wait returns without the toast, the test
	 * fails with the toast text as its message.
	 */
	private static void send(BeautyHunting main, String text, String toast) throws InterruptedException {
		((EditText) main.findViewById(R.id.et_privmsg_content)).setText(text);
		main.findViewById(R.id.btn_privmsg_commit_btn).performClick();
		Waits.until(() -> ShadowToast.showedToast(toast));
		assertTrue(toast, ShadowToast.showedToast(toast));
	}

	@Test
	public void aMessageSentInAConversationShowsInTheSessionList() throws Exception {
		String[] me = Jobs.account("pm"), her = Jobs.account("her");
		BeautyHunting main = conversation(me, her);
		// After a reply is sent, the left title button leads back to the sessions, which must list
		// the sent text; her row is then looked up by nickname in that same list.
		send(main, "Hello back", main.getString(R.string.send_success));
		main.findViewById(R.id.title_button_left).performClick();
		assertNotNull(Jobs.row(sessions(main, "Hello back"), her[2]));
	}

	@Test
	public void closedMessagesAndTheBlackListAreRefusedWithTheirReason() throws Exception {
		String[] me = Jobs.account("pm"), her = Jobs.account("her");
		BeautyHunting main = conversation(me, her);
		// Her closing private messages on the server makes my next send refused with the closed
		// tip; the expected string is the resource text, so the reason shown must match exactly.
		StandInClient.post("/privatemessage/disable.php", "uid", her[0], "token", her[1]);
		send(main, "Still there?", main.getString(R.string.privmsg_closed_tips)); // -76
		StandInClient.post("/privatemessage/enable.php", "uid", her[0], "token", her[1]);
		StandInClient.post("/misc/report.php", "uid", her[0], "token", her[1], "type", 1, "tid", me[0]);
		// With messages open again, her report of me (type 1, tid my uid) must refuse the send
		// with the black-list tip instead, so each refusal shows its own reason.
		send(main, "Hello?", main.getString(R.string.black_list_tips)); // -77
	}

	/** Whether the server takes a message from her to me. */
	private static boolean accepted(String[] her, String[] me) {
		// Every call sends another real message from her to me and counts status 0 as accepted;
		// the IOException is wrapped as unchecked so accepted can be used inside the Waits.until
		// lambda.
		try {
			return StandInClient.post("/AddPrivateMsg.php", "user", her[0], "token", her[1], "touser", me[0], "content", "Hi")
					.get("status").getAsInt() == 0;
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Test
	public void turningPrivateMessagesOnInTheAppOpensThemOnTheServer() throws Exception {
		String[] me = Jobs.account("pm"), her = Jobs.account("her");
		// My private messages start disabled on the server, so the message menu opens the replies
		// fragment and tapping the private-message tab brings up a confirm dialog.
		StandInClient.post("/privatemessage/disable.php", "uid", me[0], "token", me[1]);
		Jobs.signIn(me);
		BeautyHunting main = Jobs.hall();
		main.findViewById(R.id.menu_message).performClick();
		Waits.until(() -> Jobs.shown(main) instanceof ReplyListFragment && Jobs.shown(main).isDataLoaded());
		// The positive button of the latest dialog confirms turning messages on; the result is
		// checked on the server, not on screen.
		main.findViewById(R.id.msgtab_privmsg).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls the server until her message goes through, then asserts once more so a wait that
		// ends without success fails here.
		Waits.until(() -> accepted(her, me));
		assertTrue(accepted(her, me));
	}

	/**
	 * Reads the list fresh on each call, since the reply list's children may be rebuilt between
	 * steps.
	 */
	private static ListView replies(BeautyHunting main) {
		return (ListView) ((ActionSlideExpandableListView) main.findViewById(R.id.reply_list)).getRefreshableView();
	}

	/** I commented on the photo and he answered me: signed in, I open the replies to me (slot 6) and his row's menu. */
	private static BeautyHunting repliesToMe(String[] me, String[] him, JsonObject photo) throws Exception {
		// My comment's rid lets his comment address me through touid and torid, which is what
		// makes it a reply to me rather than a plain comment on the photo.
		String mid = photo.get("mid").getAsString();
		String rid = StandInClient.post("/AddComment.php", "user", me[0], "token", me[1], "mid", mid, "comment", "Nice")
				.get("rid").getAsString();
		StandInClient.post("/AddComment.php", "user", him[0], "token", him[1], "mid", mid, "comment", "Thanks",
				"touid", me[0], "torid", rid);
		Jobs.signIn(me);
		BeautyHunting main = Jobs.hall();
		main.showReplies();
		Waits.until(() -> Jobs.shown(main) instanceof ReplyListFragment && Jobs.row(replies(main), "Thanks") != null);
		// Tapping the first child's header opens its action menu; idling the main looper one
		// second runs work the click posted with a delay, so callers can click the menu buttons at
		// once.
		replies(main).getChildAt(0).findViewById(R.id.list_item_header).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return main;
	}

	@Test
	public void aReplyToMyCommentIsListedAndAnsweredFromThere() throws Exception {
		String[] me = Jobs.account("rep"), him = Jobs.account("him");
		// The first entry of search doc_type 1 with query "[all]_" is used as the photo; its mid
		// and doc_id feed the comments below.
		JsonObject photo = StandInClient.post("/Search.php", "req_type", 0, "doc_type", 1, "query", "[all]_").getAsJsonArray("data").get(0).getAsJsonObject();
		BeautyHunting main = repliesToMe(me, him, photo);
		ListView replies = replies(main);
		assertNotNull(Jobs.row(replies, him[2]));

		// Answering from the row's menu must send a comment whose text is what was typed and whose
		// touid is his uid.
		replies.getChildAt(0).findViewById(R.id.reply_menu_reply).performClick();
		((EditText) main.findViewById(R.id.rl_reply_input)).setText("Welcome");
		main.findViewById(R.id.rl_reply_commit_btn).performClick();
		Waits.until(() -> ShadowToast.showedToast(main.getString(R.string.reply_success)));
		// The first entry the comment search (doc_type 2) returns for the photo's doc_id is taken
		// as my answer.
		JsonElement last = StandInClient.post("/Search.php", "req_type", 0, "doc_type", 2, "query", photo.get("doc_id").getAsString())
				.getAsJsonArray("data").get(0);
		assertEquals("Welcome", last.getAsJsonObject().get("comment").getAsString());
		assertEquals(him[0], last.getAsJsonObject().get("touid").getAsString());
	}

	@Test
	public void aReplysViewPhotoOpensThePhotoItWasMadeOn() throws Exception {
		String[] me = Jobs.account("rep"), him = Jobs.account("him");
		// Index 2 rather than 0 gives a photo other than the one the previous test used, so the
		// opened page has to be the one the reply was made on.
		JsonObject photo = StandInClient.post("/Search.php", "req_type", 0, "doc_type", 1, "query", "[all]_").getAsJsonArray("data").get(2).getAsJsonObject();
		BeautyHunting main = repliesToMe(me, him, photo);
		replies(main).getChildAt(0).findViewById(R.id.reply_menu_view_photo).performClick();
		// The page counts as loaded once his "Thanks" row is listed; my comment then shows as
		// nickname, " : ", text.
		Waits.until(() -> Jobs.shown(main) instanceof PhotoDetailFragment && Jobs.row(main.findViewById(R.id.list_content), "Thanks") != null);
		assertNotNull(Jobs.row(main.findViewById(R.id.list_content), me[2] + " : Nice"));
		assertEquals(photo.get("user").getAsString(), ((TextView) Jobs.shown(main).getView().findViewById(R.id.title_text)).getText().toString());
		// The title must show the photo's user field, and the decoded screen URL must carry "/u="
		// followed by the mid and "&".
		assertTrue("its thumbnail", Uri.decode(((PhotoDetailFragment) Jobs.shown(main)).screen).contains("/u=" + photo.get("mid").getAsString() + "&"));
	}
}
