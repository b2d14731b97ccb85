/*
 * Handles uncaught exceptions by writing a crash report. It then either relaunches the app or
 * passes the exception to the handler that was the default when this object was built. The report
 * holds customData lines followed by stack traces, and it is written under AppConstants.logDir
 * only when external storage is mounted. A restart needs BaseApplication.restartActivity to be set
 * and the last restart time stored in VersionPrefs to be older than minCrashInterval.
 */
package com.baidu.vslib.app;

import android.os.Environment;

import com.baidu.vslib.util.AppConstants;
import com.baidu.vslib.util.VersionPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class CrashHandler implements UncaughtExceptionHandler
{
	private final Map<String, String> customData = new HashMap<String, String>();

	private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private final UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	public CrashHandler() {
	}

	/**
	 * Returns the generated file name even when storage is not mounted or writing fails. The name
	 * is built before those steps, and every exception here is swallowed.
	 */
	private String saveCrashLog(final Throwable ex)
	{
		final StringBuffer data = new StringBuffer();

		for (Map.Entry<String, String> entry : customData.entrySet()) {
			final String key = entry.getKey();
			final String value = entry.getValue();
			data.append(key + "=" + value + "\n");
		}

		final Writer infoWriter = new StringWriter();
		final PrintWriter infoPrintWriter = new PrintWriter(infoWriter);
		ex.printStackTrace(infoPrintWriter);

		for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
			cause.printStackTrace(infoPrintWriter);
		}

		infoPrintWriter.close();
		data.append(infoWriter.toString());

		String crashLogFileName = null;
		try {
			// save crash log
			long timestamp = System.currentTimeMillis();
			// The name is "crash-", then the local time as yyyy-MM-dd-HH-mm-ss, a dash, the epoch
			// milliseconds, and ".txt". The millisecond part keeps names distinct within one
			// second.
			crashLogFileName = "crash-"
				+ dateFormat.format(new Date())
				+ "-"
				+ timestamp
				+ ".txt";

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String logLocation = AppConstants.logDir;
				File log = new File(logLocation);
				if (!log.exists())
					log.mkdirs();
				// logDir is joined by plain concatenation, so it must end with a path separator
				// for the file to land in the directory created above.
				final FileOutputStream trace = new FileOutputStream(logLocation + crashLogFileName);
				try {
					trace.write(data.toString().getBytes());
				} finally {
					trace.close();
				}
			}
		} catch (final Exception ioe) {
			// Ignore
		}

		return crashLogFileName;
	}

	/**
	 * Needs BaseApplication.getInstance() to be non-null, since app is dereferenced without a
	 * check in the finally block.
	 */
	public final void uncaughtException(final Thread t, final Throwable e) {
		boolean shouldRestart = false;

		try {
			saveCrashLog(e);
		} catch (final Exception crashException) {
			// Ignore
		} finally {
			// Restart only when the previous crash is older than the minimum interval
			final BaseApplication app = BaseApplication.getInstance();
			if (app.restartActivity != null) {
				final VersionPrefs prefs = VersionPrefs.getInstance(app);
				long lastCrashTime = prefs.getLastRestartMsecs();
				long currentTime = System.currentTimeMillis();

				// Example: with minCrashInterval 60000 and a restart recorded 30000 ms ago, 30000
				// is not greater than 60000, so the exception goes to defaultHandler. With the
				// default of 0, any later crash restarts.
				if ((currentTime - lastCrashTime) > app.minCrashInterval) {
					shouldRestart = true;
					// Recorded before restartApp, because that call ends the process with
					// System.exit.
					prefs.setLastRestartMsecs(currentTime);
				}
			}

			if (shouldRestart) {
				BaseApplication.restartApp(app.restartActivity);
			} else {
				// We ignore, and allow the error to be raised:
				defaultHandler.uncaughtException(t, e);
			}
		}
	}

}
