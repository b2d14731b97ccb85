/*
 * Builds a banner sized to the screen width, with the height scaled by the ratio of the banner
 * dimension resources. It attaches a pager adapter and a circle indicator and shows a title. Page
 * changes reach this view as the indicator's listener, and each change cancels or re-arms the
 * auto-scroll message on the handler.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.DeviceInfo;

import java.util.ArrayList;

/**
 * Looping banner pager with an indicator and a title. Message 1 is posted to the handler 5000 ms
 * after each page selection and when the pager comes to rest.
 */
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

	static final String TAG = "Recommend" + BannerView.class.getSimpleName();

	AdapterView.OnItemClickListener onItemClickListener;

	Context context = null;

	BannerViewPager viewPager = null;

	BannerPagerAdapter adapter = null;

	private CirclePageIndicator indicator = null;

	private TextView titleView = null;

	ArrayList<String> imageUrls = new ArrayList<String>();

	ArrayList<String> miniImageUrls = new ArrayList<String>();

	private ArrayList<String> links = new ArrayList<String>();

	int bannerHeight = 0;

	int bannerWidth = 0;

	com.nostra13.universalimageloader.core.DisplayImageOptions exactOptions;

	private com.nostra13.universalimageloader.core.DisplayImageOptions sampleOptions;

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int dimenWidth = getResources().getDimensionPixelSize(
				R.dimen.banner_width);
		int dimenHeight = getResources().getDimensionPixelSize(
				R.dimen.banner_height);
		this.context = context;
		bannerWidth = DeviceInfo.getScreenWidth(context
				.getApplicationContext());
		// The height keeps the resource aspect ratio. For example, a 1080 px screen with a 640×300
		// banner dimension gives 1080 × 300 / 640 = 506.25, truncated to 506.
		bannerHeight = (int) ((double) bannerWidth * ((double) dimenHeight / (double) dimenWidth));

		// Both option sets cache in memory and on disk. The exact set scales images EXACTLY, and
		// the sample set uses IN_SAMPLE_INT with a SimpleBitmapDisplayer.
		exactOptions = new Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.build();

		sampleOptions = new Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		// The adapter is created with this view before the layout is inflated.
		adapter = new BannerPagerAdapter(this);

		// With attachToRoot true, inflate returns the root, so viewlayout is this BannerView
		// itself.
		ViewGroup viewlayout = (ViewGroup) LayoutInflater.from(this.context)
				.inflate(R.layout.banner_view_layout, this, true);

		viewPager = (BannerViewPager) viewlayout.findViewById(R.id.viewpager);

		// LayoutParams here is the RelativeLayout nested class inherited by this view.
		viewPager
				.setLayoutParams(new LayoutParams(bannerWidth, bannerHeight));

		viewPager.setAdapter(adapter);
		viewPager.getOffscreenPageLimit();
		// The raw dimension sizes and the title bar height let the pager compute the area that the
		// sliding menu ignores.
		viewPager.setBounds(dimenWidth, dimenHeight, context
				.getResources().getDimensionPixelSize(R.dimen.titile_bar_height));

		indicator = ((CirclePageIndicator) viewlayout
				.findViewById(R.id.indicator));
		// This view is registered with the indicator rather than directly with the pager.
		indicator.setOnPageChangeListener(this);
		indicator.setViewPager(viewPager);
		titleView = ((TextView) viewlayout.findViewById(R.id.title));
	}

	@Override
	public final void onPageSelected(int position) {
		int realPosition = adapter.getRealPosition(position);

		titleView.setText("");
		// Removing first means at most one message 1 is ever pending.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		switch (state) {
		// Only the idle state re-arms the timer. Any other state cancels it until idle is reported
		// again.
		case ViewPager.SCROLL_STATE_IDLE:
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
			break;

		default:
			handler.removeMessages(1);
			break;
		}

	}

	/**
	 * Field initializers run before the constructor bodies call init, so the handler exists before
	 * any page callback can use it.
	 */
	Handler handler = new AutoScrollHandler(this);
}
