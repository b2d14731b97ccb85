/*
 * Drives the update flow against StandInServer, which holds one version per test. For a newer
 * build, UpdateChecker.startCheck shows a CustomDialog; after the positive button it downloads the
 * apk while DownloadManager broadcasts percent progress, then starts an install activity for the
 * file. The same build gets a toast instead. The UpdateDialog path starts UpdateService and
 * finishes once the install starts. Downloaded files are compared by length with the apk the
 * server serves, and Waits.until runs the main looper while download threads work.
 */
package com.baidu.vslib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.Waits;
import com.baidu.vslib.app.BaseApplication;
import com.baidu.vslib.dialog.CustomDialog;
import com.baidu.vslib.download.DownloadInfo;
import com.baidu.vslib.download.DownloadManager;
import com.baidu.vslib.net.RemoteApi;
import com.baidu.vslib.resource.provider.ResourceProvider;
import com.baidu.vslib.util.AppConstants;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.UpdateInfoProvider;
import com.lanrimex.lepai.standin.StandInServer;

@RunWith(HttpClientRunner.class)
@Config(application = BaseApplication.class)
public class UpdateCheckerTest {

	private Application app;
	private Activity activity;

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private UpdateChecker checker() {
		// Each checker gets the test activity as its context, so its dialogs and toasts are found
		// through the shadows.
		return new UpdateChecker(activity, new UpdateInfoProvider(activity), ResourceProvider.getInstance(activity));
	}

	@Test
	public void newerBuildIsOfferedAndDownloadedForInstall() throws Exception {
		// Build 2 is newer than the app's, which sameBuildIsReportedUpToDate holds as build 1.
		StandInServer.holdVersion(2, "1.1", "Faster hall", false);
		final List<Integer> percents = new ArrayList<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				percents.add(intent.getIntExtra("com.baidu.vslib.download.intent_extra.percent", -1));
			}
		}, new IntentFilter("com.baidu.vslib.download.download_dialog.update_dialog_progressbar"));

		checker().startCheck();
		Waits.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("New version available", ((TextView) dialog.findViewById(R.id.vslib_title)).getText().toString());
		String message = ((TextView) dialog.findViewById(R.id.vslib_message)).getText().toString();
		// (?s) lets .* cross the line breaks between the notes and the question; the size must
		// print with two decimals and stay under 1 MB.
		assertTrue(message, message.matches("(?s)Version: 1\\.1\nFaster hall\n.*Update to version 1\\.1 now\\?\nSize: 0\\.\\d\\d MB\n"));

		dialog.findViewById(R.id.vslib_positive).performClick();
		// Waits for both the 100 percent broadcast and the install start, which may come in either
		// order.
		Waits.until(() -> percents.contains(100) && shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The last progress reported must be 100; if not, the message shows the whole list.
		assertEquals(percents.toString(), 100, (int) percents.get(percents.size() - 1));
		// The saved file must be exactly as long as the apk the server serves.
		assertEquals(RemoteApi.openConnection("http://www.appserver.example/apk/lepai-2.apk").getContentLength(),
				new File(install.getData().getPath()).length());
	}

	@Test
	public void apkWhoseUrlGoesOnPastDotApkCanBeDownloadedAgain() throws Exception {
		StandInServer.holdVersion(4, "1.3", "Ranks", false);
		// A query after .apk means the URL no longer ends in .apk; the loop downloads it twice, so
		// a finished download of such a URL must not stop the next one.
		String url = RemoteApi.fetchVersion("Lepai").getString("appurl") + "?from=settings";
		final List<Integer> done = new ArrayList<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getIntExtra("com.baidu.vslib.download.intent_extra.percent", -1) == 100) {
					// Records the id of each download that reached 100 percent.
					done.add(intent.getIntExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", 0));
				}
			}
		}, new IntentFilter("com.baidu.vslib.download.download_dialog.update_dialog_progressbar"));

		// the manager keeps the first context any test gave it, so the test watches its broadcasts
		for (int i = 1; i <= 2; i++) {
			DownloadInfo info = new DownloadInfo(url, AppConstants.updateDir, new UpdateInfoProvider(app),
					ResourceProvider.getInstance(app));
			DownloadManager.getInstance(app).startDownload(info);
			final int downloads = i;
			// Waits until this round's completion is seen and the manager no longer reports the id
			// as downloading, so the second round starts only after the first is over.
			Waits.until(() -> done.size() == downloads && !DownloadManager.isDownloading(info.getId()));
			assertEquals(downloads, done.size());
		}
	}

	@Test
	public void sameBuildIsReportedUpToDate() throws Exception {
		StandInServer.holdVersion(1, "1.0", "", false);
		checker().startCheck();
		Waits.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateDialogRunsTheUpdateServiceToTheInstall() throws Exception {
		StandInServer.holdVersion(3, "1.2", "Stars", false);
		Intent intent = new Intent(app, UpdateDialog.class)
				.putExtra("com.baidu.vslib.update.intent_extra.packageName", app.getPackageName())
				.putExtra("com.baidu.vslib.update.intent_extra.update_info",
						new UpdateInfo(new UpdateInfoProvider(app), ResourceProvider.getInstance(app)))
				.putExtra("com.baidu.vslib.update.intent_extra.update_task",
						RemoteApi.fetchVersion("Lepai").getString("appurl"));
		UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, intent).setup().get();

		// Creating UpdateDialog must have started a service that resolves to UpdateService; the
		// test then runs that service itself with the same intent.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		Waits.until(() -> dialog.isFinishing());

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The bar's max is nonzero, it ends full, and it equals the file's length in bytes.
		assertTrue(dialog.progressBar.getMax() > 0);
		assertEquals(dialog.progressBar.getMax(), dialog.progressBar.getProgress());
		assertEquals(dialog.progressBar.getMax(), new File(install.getData().getPath()).length());
	}

	@Test
	public void updateServiceRestartedWithoutItsIntentStartsNothing() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
		// A null intent, as on a restart by the system, must start no activity.
		service.onStartCommand(null, 0, 2);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
