package com.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, its clock going along with real time so delayed posts come due, while
 * background threads work, until done or 30 s have passed.
 */
public final class Waits {

	public static void until(BooleanSupplier done) throws InterruptedException {
		// 1500 turns of 20 ms give the 30 s limit; done is checked before each turn.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// Runs anything posted as done became true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
