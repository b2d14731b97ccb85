/*
 * Checks that an exception escaping a thread, with BaseApplication as the application, ends up in
 * a crash-* file in AppConstants.logDir that holds its type and message.
 */
package com.baidu.vslib.app;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import com.baidu.vslib.util.AppConstants;

@RunWith(HttpClientRunner.class)
@Config(application = BaseApplication.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionIsWrittenToACrashFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		thread.start();
		thread.join();

		// listFiles returns null for a missing directory, so if no crash file was ever written the
		// test fails with a NullPointerException rather than at the length check.
		File[] logs = new File(AppConstants.logDir).listFiles((dir, name) -> name.startsWith("crash-"));
		assertTrue(logs.length > 0);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
	}
}
