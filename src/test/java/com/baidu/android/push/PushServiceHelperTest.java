/*
 * Tests that PushServiceHelper, started against PushServer, turns each pushed frame into one
 * PUSH_MESSAGE broadcast and acknowledges it. The first test resends a frame with the same time
 * and expects an ack but no second broadcast. The second sends a frame of type 9 before a normal
 * one, and only the normal one may come through. The third stops the helper and starts a new one,
 * drops the connection, then sends connectivity broadcasts until the client is back. Receivers
 * registered on the application collect the messages, and Waits.until runs the main looper while
 * the helper's threads work.
 */
package com.baidu.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.baidu.Waits;
import com.baidu.vslib.app.BaseApplication;
import com.lanrimex.lepai.standin.PushServer;

@RunWith(HttpClientRunner.class)
@Config(application = BaseApplication.class)
public class PushServiceHelperTest {

	@Test
	public void pushedMessageIsBroadcastOnceAndAcked() throws Exception {
		PushServer server = PushServer.ensureStarted();
		Context app = RuntimeEnvironment.getApplication();
		final List<String> messages = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				messages.add(intent.getStringExtra("message"));
			}
		}, new IntentFilter("com.lanrimex.lepai.PUSH_MESSAGE"));
		PushServiceHelper helper = new PushServiceHelper(app);
		helper.start(7, "key", "com.lanrimex.lepai.PUSH_MESSAGE", "com.lanrimex.lepai.PUSH_TOKEN", "secret");

		// push returns the frame's time, which the ack echoes; pushing again with that same time
		// must still be acked with it, yet the final list holds only one hello.
		long first = server.push(1, "hello");
		assertEquals(first, server.takeAck().getLong("time"));
		server.push(first, 1, "hello");
		assertEquals(first, server.takeAck().getLong("time"));
		server.push(1, "bye");
		assertNotNull(server.takeAck());
		// Waits for two broadcasts, not three, so a duplicate that arrived early would fail the
		// equality below.
		Waits.until(() -> messages.size() >= 2);

		assertEquals(Arrays.asList("hello", "bye"), messages);
		assertNotNull(helper.getToken());
	}

	@Test
	public void frameOfAnUnknownTypeIsSkipped() throws Exception {
		PushServer server = PushServer.ensureStarted();
		List<String> messages = listen();
		start();

		server.send(9);
		server.push(1, "after");
		assertNotNull(server.takeAck());
		Waits.until(() -> messages.contains("after"));
		assertEquals(Arrays.asList("after"), messages);
	}

	@Test
	public void restartedServiceReconnectsWhenTheNetworkComesBack() throws Exception {
		PushServer server = PushServer.ensureStarted();
		List<String> messages = listen();
		PushServiceHelper helper = start();
		server.push(1, "first");
		assertNotNull(server.takeAck());
		Waits.until(() -> messages.size() >= 1);
		helper.stop();
		// Waits until the server sees the old connection closed before a fresh helper starts.
		Waits.until(() -> !server.hasClient());
		assertFalse("stop closes the connection", server.hasClient());

		start();
		server.push(1, "restarted");
		assertNotNull(server.takeAck());
		server.dropAll();
		Intent networkBack = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The connectivity broadcast is resent on every poll until the server has a client again,
		// so reconnection does not hinge on one broadcast landing after the service listens.
		Waits.until(() -> {
			RuntimeEnvironment.getApplication().sendBroadcast(networkBack);
			return server.hasClient();
		});
		server.push(1, "reconnected");
		assertNotNull(server.takeAck());
		Waits.until(() -> messages.size() >= 3);
		assertEquals(Arrays.asList("first", "restarted", "reconnected"), messages);
	}

	private static List<String> listen() {
		final List<String> messages = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				messages.add(intent.getStringExtra("message"));
			}
		}, new IntentFilter("com.lanrimex.lepai.PUSH_MESSAGE"));
		return messages;
	}

	private static PushServiceHelper start() {
		PushServiceHelper helper = new PushServiceHelper(RuntimeEnvironment.getApplication());
		helper.start(7, "key", "com.lanrimex.lepai.PUSH_MESSAGE", "com.lanrimex.lepai.PUSH_TOKEN", "secret");
		return helper;
	}
}
