package com.baidu.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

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

		long first = server.push(1, "hello");
		assertEquals(first, server.takeAck().getLong("time"));
		server.push(first, 1, "hello");
		assertEquals(first, server.takeAck().getLong("time"));
		server.push(1, "bye");
		assertNotNull(server.takeAck());
		Waits.until(() -> messages.size() >= 2);

		assertEquals(Arrays.asList("hello", "bye"), messages);
		assertNotNull(helper.getToken());
	}
}
