/*
 * Sends HTTP models through ModelMsgCenter to the StandInServer and checks both the
 * IdentityManager state and the messages that reach a ScreenHandler on the main looper. send
 * queues a model and waits for the first message whose what code is one of those given. The test
 * then reads the code, the arg2 paging flag or the AsyncResult error. register signs in a new
 * account, so the latest registration is the current user, and a test that needs two users
 * registers the one to act last. Here the server is only ensured started, not seeded, so names and
 * app ids get a System.nanoTime suffix to stay new.
 */
package com.lanrimex.lepai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.error.AsyncResult;
import com.lanrimex.lepai.error.BlackListException;
import com.lanrimex.lepai.error.LoginRequiredException;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.standin.StandInServer;
import com.lanrimex.lepai.uploadlog.LogUploader;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The request pipeline (model → ModelMsgCenter → worker → model → screen handler) against the stand-in server. */
@RunWith(HttpClientRunner.class)
@Config(application = Application.class)
public class ModelLayerTest {

	private Application app;
	private IdentityManager id;
	/**
	 * Bound to the main looper, so the models' messages arrive only while await idles that looper.
	 */
	private final ScreenHandler screen = new ScreenHandler();

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		id = IdentityManager.getInstance(app);
	}

	private Message send(HttpModel model, int... whats) throws InterruptedException {
		// A false return means ModelMsgCenter refused the request, and then no message would ever
		// arrive.
		assertTrue(ModelMsgCenter.getInstance().sendRequest(app, model));
		// The codes list the outcomes the caller accepts; the returned message tells which one
		// came, or await fails after 15 seconds.
		return screen.await(whats);
	}

	/** A new account through Register.php; it is then the signed-in user. */
	private String register(String name, String sex) throws InterruptedException {
		RegisterModel reg = new RegisterModel(app, screen);
		// The nanoTime suffix keeps the app id unused, so Register.php creates an account rather
		// than meeting an old one.
		reg.setParams("qq-" + name + System.nanoTime(), "tok-" + name, "qq", name, sex);
		// Only code 0, success, is accepted as a result here.
		assertEquals(0, send(reg, 0, 3, 10).what);
		return id.getUid();
	}

	@Test
	public void loginSavesTheSessionAndLogoutClearsIt() throws Exception {
		String appId = "qq id&x=" + System.nanoTime(); // the query string must encode it
		LoginModel login = new LoginModel(app, screen);
		login.setLoginInfo(appId, "tok-1", "qq", null);
		assertEquals("unknown account: profile first", 1, send(login, 0, 1, 10).what);
		assertFalse(id.isLoggedIn());

		RegisterModel reg = new RegisterModel(app, screen);
		// The name carries a space, an ampersand and a non-ASCII character, which the form body
		// must encode; the % 1000 suffix keeps it short but different from run to run.
		reg.setParams(appId, "tok-1", "qq", "Ann & Bo 安" + System.nanoTime() % 1000, "0");
		assertEquals(0, send(reg, 0, 3, 10).what);
		String uid = id.getUid();
		assertTrue(id.isLoggedIn());
		assertEquals("tok-1", id.getToken());
		assertEquals("qq", id.getType());
		assertEquals("0", id.getGender());

		// Logging out drops the token as well as the signed-in flag.
		id.logout(app);
		assertFalse(id.isLoggedIn());
		assertNull(id.getToken());

		// Logging in again with a new token finds the same account: the uid matches the one
		// registration gave, and the new token is stored.
		login.setLoginInfo(appId, "tok-2", "qq", null);
		assertEquals(0, send(login, 0, 1, 10).what);
		assertEquals(uid, id.getUid());
		assertEquals("tok-2", id.getToken());
		// String.valueOf turns a null answer from the server into "null", so the contains check
		// cannot throw.
		assertFalse("token sent in clear", String.valueOf(StandInServer.call("plainTokens")).contains("photoshare"));
	}

	@Test
	public void queryStringAndFormBodyCarryTheParameters() throws Exception {
		// The name goes in Register.php's form body; Search.php (req_type 4) reads the uid from the
		// query string and answers the name it stored.
		String name = "Li Na & co=1 % 李" + System.nanoTime() % 1000;
		register(name, "1");
		// The sync answers asynchronously, so the loop idles the main looper and sleeps for up to
		// 500 × 10 ms, about 5 seconds. It stops early once the nickname arrives, and the asserts
		// after it report a sync that never came.
		id.syncFromServer(app);
		for (int i = 0; i < 500 && !name.equals(id.getNickName()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(name, id.getNickName());
		assertEquals("1", id.getGender());
	}

	@Test
	public void statusCodesMapToTheirExceptions() throws Exception {
		String a = register("a" + System.nanoTime() % 100000, "0");
		// Taken right after a's registration, since registering b replaces the saved session.
		String aToken = id.getToken();
		String b = register("b" + System.nanoTime() % 100000, "1");
		PrivateMsgSendModel pm = new PrivateMsgSendModel(app, screen);

		// a reports b, which puts b on a's black list (misc/report.php)
		post("http://www.photoapp.example/mv_app/misc/report.php", "uid=" + a + "&token=" + aToken + "&type=1&tid=" + b);
		pm.setParams("", a, "hello");
		// Code 9 is the failure code, with the AsyncResult in obj carrying the mapped exception; 8
		// is accepted too, so a success would fail only at the instanceof check.
		Exception e = ((AsyncResult) send(pm, 8, 9).obj).error;
		assertTrue(e instanceof BlackListException);
		assertEquals("You cannot send messages to this user", e.getMessage());

		// Keeps b's uid but saves a token the server does not hold, which must map to the
		// expired-login error.
		id.saveLogin(new Gson().fromJson("{status:0,user:'" + b + "'}", JSONLoginResponse.class), "x", "stale", "qq");
		e = ((AsyncResult) send(pm, 8, 9).obj).error;
		assertTrue(e instanceof LoginRequiredException);
		assertEquals("Your login has expired, please log in again", e.getMessage());

		id.logout(app);
		// With no session at all, the error is the plain log-in request instead.
		e = ((AsyncResult) send(pm, 8, 9).obj).error;
		assertTrue(e instanceof LoginRequiredException);
		assertEquals("Please log in first", e.getMessage());
	}

	@Test
	public void userListPagesWithStartNumAndMoreAvailable() throws Exception {
		String star = register("star" + System.nanoTime() % 100000, "0");
		// Each registration signs in a new fan, so the follow that follows it is made by that fan;
		// 8 is the success code.
		for (int i = 0; i < 23; i++) {
			register("fan" + i + "_" + System.nanoTime() % 100000, "1");
			FollowModel follow = new FollowModel(app, screen, new UserDetailModel(app, null, star, 0));
			follow.setFollowTarget(star, 0);
			assertEquals(8, send(follow, 8, 9).what);
		}
		UserSearchModel fans = new UserSearchModel(app, screen);
		fans.setSearchParams(star, 3);
		// Code 2 ends a refresh; arg2 of 1 says the server has more.
		Message refreshed = send(fans, 1, 2);
		assertEquals("refresh done", 2, refreshed.what);
		assertEquals("first page of 20 says more", 1, refreshed.arg2);
		assertEquals(20, fans.getItemCount());
		assertEquals(23, fans.getTotalNum());

		// The returned value is passed to scheduleRequest with the same model. The next id "20" is
		// the number of items already held, so the page starts after them.
		long ts = fans.startLoadMore();
		assertEquals("20", fans.getNextId());
		assertTrue(ModelMsgCenter.getInstance().scheduleRequest(app, fans, ts));
		Message appended = screen.await(3, 4, 5);
		assertEquals("page appended", 5, appended.what);
		// The second page brings the last 3 of the 23 fans, 20 + 3 = 23, and arg2 of 0 says
		// nothing remains.
		assertEquals("3 of 10: no more", 0, appended.arg2);
		assertEquals(23, fans.getItemCount());
		assertFalse("token sent in clear", String.valueOf(StandInServer.call("plainTokens")).contains("photoshare"));
	}

	@Test
	public void followByTargetAloneReportsTheResult() throws Exception {
		String star = register("star" + System.nanoTime() % 100000, "0");
		register("fan" + System.nanoTime() % 100000, "1");
		FollowModel follow = new FollowModel(app, screen); // no user detail, no placeholder item
		follow.setFollowTarget(star, 0);
		assertEquals(8, send(follow, 8, 9).what);
	}

	@Test
	public void logUploadPostsTheCachedEvents() throws Exception {
		// Counting the earlier uploads first lets the test pick out its own upload by index.
		int before = logs().size();
		LogUploader uploader = LogUploader.getInstance(app);
		uploader.logEvent(10003, "nav_hall_click", 0L);
		uploader.logEvent(10051, "unknow", 0L);
		uploader.flush();
		// The loop waits up to 5 seconds for the server to record a new upload; unlike the
		// nickname wait, it does not idle the main looper.
		for (int i = 0; i < 500 && logs().size() == before; i++) {
			Thread.sleep(10);
		}
		JsonObject upload = logs().get(before).getAsJsonObject();
		JsonArray data = upload.getAsJsonArray("logdata");
		assertEquals(2, data.size());
		assertEquals("10003", data.get(0).getAsJsonObject().get("actionID").getAsString());
		assertEquals("nav_hall_click", data.get(0).getAsJsonObject().get("actionName").getAsString());
		assertEquals("10051", data.get(1).getAsJsonObject().get("actionID").getAsString());
		assertEquals("lepai", upload.get("appn").getAsString());
		// The upload carries the screen width and height, and width is expected to be the smaller,
		// a portrait screen.
		assertTrue(upload.get("sw").getAsInt() < upload.get("sh").getAsInt());
	}

	private static JsonArray logs() {
		return new Gson().fromJson((String) StandInServer.call("logs"), JsonArray.class);
	}

	private static void post(String url, String form) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST with the written body.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		// Closing the response stream lets the connection be released after the status check.
		c.getInputStream().close();
	}
}
