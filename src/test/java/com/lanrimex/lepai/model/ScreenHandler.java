package com.lanrimex.lepai.model;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** Stands where a fragment's MessageHandler stands: keeps what the models send it. */
final class ScreenHandler extends Handler {
	final List<Message> got = new ArrayList<Message>();

	ScreenHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Copied, because the looper recycles the original message once handleMessage returns.
		got.add(Message.obtain(msg));
	}

	/** Runs the main looper until a message with one of these codes has come; returns it. */
	Message await(int... whats) throws InterruptedException {
		// The looper is idled every 10 ms for up to 15 s.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : got) {
				for (int what : whats) {
					if (m.what == what) {
						// Removing an item during the loop is safe only because the method returns
						// right after.
						got.remove(m);
						return m;
					}
				}
			}
		}
		fail("no message " + java.util.Arrays.toString(whats) + ", got " + got);
		return null;
	}
}
