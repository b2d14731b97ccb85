/*
 * TimeUtil keeps the server time as an offset against the device clock. Set to 5,000,000 ms plus
 * elapsedRealtime, it reads 5000 s, and after the Robolectric clock moves 3000 ms it reads 5003.
 */
package com.lanrimex.lepai.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(application = Application.class)
public class TimeUtilTest {

	@Test
	public void serverTimeFollowsTheOffsetAsTheClockRuns() {
		TimeUtil.setServerTime(5_000_000L + SystemClock.elapsedRealtime());
		assertEquals(5_000L, TimeUtil.getServerTimeSeconds());
		SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 3_000L);
		assertEquals(5_003L, TimeUtil.getServerTimeSeconds());
	}
}
