package com.lanrimex.lepai.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.Waits;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StandInClient;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.util.ToastUtil;


import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** What the screen job tests share: accounts on the stand-in server, the app started, views found by text. */
final class Jobs {

	/**
	 * Each test a fresh install: a sandbox of its own, so the app's statics (AppPrefs, ConnectivityMonitor,
	 * MenuFragment's tab, ToastUtil's queue) start as in a new process rather than as an earlier test left them.
	 */
	public static class FreshInstall extends HttpClientRunner {
		public FreshInstall(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The excluded name differs per test method, which gives each method a configuration,
			// and so a sandbox, of its own.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass("fresh." + method.getName()).build();
		}
	}

	/** A new account made through Register.php: {uid, token, nickname}. */
	static String[] account(String name) throws Exception {
		// Adds up to five digits of nanoTime: "new" becomes, say, "new48213".
		name += System.nanoTime() % 100000;
		// The token follows register's rule of "t" + name.
		return new String[] { StandInClient.register(name), "t" + name, name };
	}

	/** The server's hall list, newest first. */
	static JsonArray hallList() throws Exception {
		// Asks for up to 1000 rows, more than the tests upload.
		return StandInClient.post("/Search.php", "req_type", 0, "doc_type", 1, "query", "[all]_", "req_num", 1000).getAsJsonArray("data");
	}

	/** like_num of the photo in the server's hall list. */
	static int kisses(String mid) throws Exception {
		for (JsonElement row : hallList()) {
			if (row.getAsJsonObject().get("mid").getAsString().equals(mid)) {
				return row.getAsJsonObject().get("like_num").getAsInt();
			}
		}
		// Throws rather than returning 0, so a photo missing from the list fails the test.
		throw new AssertionError("no photo " + mid);
	}

	static void signIn(String[] user) {
		IdentityManager.getInstance(RuntimeEnvironment.getApplication()).saveLogin(new Gson().fromJson(
				"{status:0,user:'" + user[0] + "',nickname:'" + user[2] + "'}", JSONLoginResponse.class), user[1], user[1], "qq");
	}

	/** BeautyHunting started, with the hall's photos shown. */
	static BeautyHunting hall() throws InterruptedException {
		// ToastUtil's queue is static: a toast still queued when an earlier test ended (its runner
		// went with that test's main looper) would hold every later one
		ToastUtil.dismissCurrentToast();
		try {
			// Private field read by reflection: renaming toastQueue breaks every test that calls
			// hall().
			java.lang.reflect.Field queue = ToastUtil.class.getDeclaredField("toastQueue");
			queue.setAccessible(true);
			((java.util.List<?>) queue.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class).setup().get();
		// Waits for a cell and for the shown fragment to finish loading.
		Waits.until(() -> main.findViewById(R.id.cell_image) != null && shown(main).isDataLoaded());
		return main;
	}

	/** The fragment BeautyHunting shows. */
	static BaseFragment shown(BeautyHunting main) {
		// Reads the fragment manager, so it also finds the fragment the framework rebuilds after
		// recreation.
		return (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The row of the list (each row drawn by the list's adapter) that shows the text, or null. */
	static TextView row(android.widget.ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row fresh, including rows off
			// screen.
			TextView found = text(list.getAdapter().getView(i, null, list), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first text view under the view whose text contains the text, or null. */
	static TextView text(View view, String text) {
		// Matches on contains, not equals, so part of a longer text also matches.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = text(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
