package com.lanrimex.lepai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.baidu.Waits;
import com.lanrimex.lepai.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README "Start the app"): Robolectric is the host. It starts the stand-in server with the
 * seed, grants what the manifest asks for as an installer would, launches SplashActivity, lets its
 * delay pass, starts the BeautyHunting intent the splash sent, and saves both screens.
 */
@RunWith(HttpClientRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		StandInServer.ensureStarted();
		StandInServer.loadSeed(null);
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, not just the phone state one.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Saved before idling, while the splash is still on screen.
		save(splash.getWindow().getDecorView(), "splash");
		// Past the splash delay, so the splash has started BeautyHunting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
		Intent next = shadowOf(splash).getNextStartedActivity();

		BeautyHunting main = Robolectric.buildActivity(BeautyHunting.class, next).setup().get();
		View hall = main.findViewById(R.id.content_frame);
		Waits.until(() -> photos(hall) > 0);
		save(main.getWindow().getDecorView(), "main");
		System.out.println("Current fragment: " + main.currentFragment.getClass().getSimpleName()
				+ "; photos in the hall: " + photos(hall));
	}

	/** Photo cells laid out in the waterfall. */
	static int photos(View view) {
		// Counts every view with id cell_image in the tree, so each photo cell counts once.
		int n = view.getId() == R.id.cell_image ? 1 : 0;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				n += photos(group.getChildAt(i));
			}
		}
		return n;
	}

	private static void save(View view, String name) throws Exception {
		// The view must be laid out: a zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Relative to the working directory of the test run.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
