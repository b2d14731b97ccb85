package com.lanrimex.lepai.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lanrimex.lepai.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(application = Application.class)
public class BannerViewTest {

	@Test
	public void pagerPagesOnItsOwnAndTheIndicatorFollows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		BannerView banner = new BannerView(activity, null);
		for (int i = 0; i < 3; i++) {
			banner.imageUrls.add("assets://preload/timg_hot_7.jpg");
			banner.titles.add(null);
		}
		banner.adapter.notifyDataSetChanged();
		activity.setContentView(banner);
		shadowOf(Looper.getMainLooper()).idle();
		CirclePageIndicator indicator = (CirclePageIndicator) banner.findViewById(R.id.indicator);
		assertEquals(3, indicator.getPageCount());

		banner.viewPager.setCurrentItem(1);
		assertEquals(1, indicator.getCurrentDot());
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(2, indicator.getCurrentDot());
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(0, indicator.getCurrentDot());
	}
}
