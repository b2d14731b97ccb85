/*
 * Shows the shake screen and turns accelerometer shakes into requests for a random user. The state
 * field guards the sensor: startListening registers the listener only from idle, stopListening
 * unregisters it, and a valid shake switches to processing so readings are ignored until a
 * callback resumes with force. onSensorChanged flags jolts and schedules a ShakeVibrateCheck 500
 * ms later, which sends the request; RandomBeautyCallback then fills the match panel. Views and
 * flags are package fields that these helper classes read and write directly.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.json.JSONRandomBeauty;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.uploadlog.LogUploader;
import com.lanrimex.lepai.util.TimeUtil;
import com.lanrimex.lepai.util.ToastUtil;

public class ShakeFragment extends BaseFragment implements SensorEventListener, View.OnClickListener {

	public static final String TAG = ShakeFragment.class.getSimpleName();

	ImageView shakeImage;
	TextView nameView;
	TextView tipsView;
	ImageView avatarView;
	ImageView shakeLoadingView;
	LinearLayout beautyInfoLayout;
	TextView photoCountView;
	TextView replyCountView;

	AnimationDrawable shakeAnimation;
	JSONRandomBeauty beauty;
	/**
	 * Shows the default head while loading and for an empty URI, caches in memory and on disk, and
	 * scales exactly.
	 */
	DisplayImageOptions imageOptions = new Builder().showImageOnLoading(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.default_head).build();

	private SensorManager sensorManager = null;
	/**
	 * Previous accelerometer reading; null until the first event, which only seeds it.
	 */
	private float[] lastAcceleration;
	Vibrator vibrator = null;

	static final int STATE_LISTENING = 0;
	static final int STATE_IDLE = 1;
	static final int STATE_FP_PROCESSING = 2;

	/**
	 * Starts idle, so the first startListening call registers the sensor listener.
	 */
	int state = STATE_IDLE;
	/**
	 * True while a ShakeVibrateCheck is pending, so a burst of jolts posts only one check.
	 */
	boolean shakeScheduled = false;
	/**
	 * Uptime in milliseconds of the most recent jolt; ShakeVibrateCheck compares it with its own
	 * run time.
	 */
	long lastShakeTime = 0;

	// whether kiss animation is running
	boolean animating = false;

	@Override
	public final void onListRefreshed() {
	}

	@Override
	public final void onDetailLoaded() {
	}

	@Override
	public final int getFragmentId() {
		return 1011;
	}

	@Override
	public final void onPageAppended(final boolean moreAvailable) {

	}

	public final void stopListening() {
		// Skipped when already idle, so calls from both onPause and onDestroy unregister only
		// once.
		if (STATE_IDLE != state) {
			sensorManager.unregisterListener(this, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			state = STATE_IDLE;
		}
	}

	public final void resetViews() {
		if (tipsView != null)
			tipsView.setText(R.string.shake_tips);
		if (shakeImage != null)
			shakeImage.setImageResource(R.drawable.image_yao1);
		if (beautyInfoLayout != null)
			beautyInfoLayout.setVisibility(View.INVISIBLE);
		if (shakeLoadingView != null)
			shakeLoadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onRequestSuccess(final Object obj) {
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		if (parent == null)
			return null;

		// The layout is built once and reused while container is set, so the view fields keep
		// pointing at the same widgets across later calls.
		if (container == null) {
			container = (ViewGroup) inflater.inflate(R.layout.shake_layout,
					null, false);

			container.findViewById(R.id.title_text).setVisibility(View.GONE);
			container.findViewById(R.id.title_tab).setVisibility(View.VISIBLE);
			container.findViewById(R.id.tab3).setBackgroundResource(
					R.drawable.titlebar_btn);
			container.findViewById(R.id.tab1).setOnClickListener(this);
			container.findViewById(R.id.tab2).setOnClickListener(this);
			container.findViewById(R.id.tab3).setOnClickListener(this);
			container.findViewById(R.id.title_button_left).setOnClickListener(
					this);
			final ImageButton right = (ImageButton) container
					.findViewById(R.id.title_button_right);
			right.setImageResource(R.drawable.camera_selector);
			right.setOnClickListener(this);

			avatarView = (ImageView) container.findViewById(R.id.shake_avatar);
			shakeImage = (ImageView) container.findViewById(R.id.iv_shake);
			shakeLoadingView = (ImageView) container.findViewById(R.id.shake_loading);
			beautyInfoLayout = (LinearLayout) container.findViewById(R.id.beauty_info);
			nameView = (TextView) container.findViewById(R.id.shake_name);
			photoCountView = (TextView) container.findViewById(R.id.shake_photo_count);
			replyCountView = (TextView) container.findViewById(R.id.shake_reply_count);
			tipsView = (TextView) container.findViewById(R.id.shake_tips);

			beautyInfoLayout.setVisibility(View.INVISIBLE);
			shakeLoadingView.setVisibility(View.GONE);

			beautyInfoLayout.setOnClickListener(this);

			shakeAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.shake_anim);
		}

		return super.onCreateView(inflater, parent, savedInstanceState);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动传感
		initSensorServices();
	}

	public final void startListening(final boolean force) {
		// Without force, a request in flight keeps detection off; the callbacks pass force=true to
		// resume.
		if (!force && STATE_FP_PROCESSING == state)
			return;

		if (!initSensorServices())
			return;
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			// no shake detection while the menu is showing
			if (((BeautyHunting) activity).getSlidingMenu().isMenuShowing()) {
				// Returns with state unchanged, so a later call can still register the listener.
				return;
			}

			// Coming from processing, the listener is still registered, so only idle needs a
			// registration; either way the state becomes listening.
			if (STATE_IDLE == state)
				sensorManager.registerListener(this, sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);

			state = STATE_LISTENING;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Resumes detection after onPause set the state to idle, and shows a toast when there is
		// no connection.
		startListening(false);

		if (!ConnectivityMonitor.getInstance(context).isConnected())
			ToastUtil.showToastRes(R.string.netork_no_conn);
	}

	@Override
	public final void onDestroy() {
		stopListening();
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		stopListening();
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

	}

	@Override
	public void onClick(final View v) {
		// All clicks, including the tabs and back, are ignored until isDataLoaded() returns true.
		if (!isDataLoaded()) {
			return;
		}

		switch (v.getId()) {
		case R.id.beauty_info:
			LogUploader.getInstance(context).logEvent(10083L, "view_mate",
					TimeUtil.currentTimeMillis());

			// Passes the matched user's name as both string arguments, with the same id that
			// getFragmentId returns.
			actionListener.onAction(102, 1011,
					beauty.getUser(), beauty.getUser());
			break;
		case R.id.title_button_right:
			showPhotoSourceDialog(1);
			break;
		case R.id.title_button_left:
			((BeautyHunting) getActivity()).goBack();
			break;
		case R.id.tab1: 
			((BeautyHunting) getActivity()).switchToFragmentById(1, TransitionType.NONE);
			break;			
		case R.id.tab2:
			((BeautyHunting) getActivity()).switchToFragmentById(0, TransitionType.NONE);
			break;	
		}
	}

	/**
	 * Check If Shake Or Not
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 未在检测则注销监听；请求中则退出
		if (STATE_IDLE == state) {
			// A reading can still arrive after the state turned idle; this unregisters the
			// listener from every sensor.
			sensorManager.unregisterListener(this);
			return;
		} else if (STATE_FP_PROCESSING == state)
			return;
		boolean isRocked = false;
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (lastAcceleration == null) {
				lastAcceleration = new float[3];
				for (int i = 0; i < 3; ++i) {
					lastAcceleration[i] = event.values[i];
				}
			} else {
				// Distance between this reading and the previous one; for example, (0,0,9.8) then
				// (5,0,6) gives sqrt(25+0+14.44) ≈ 6.28, which is above 6.0 and so counts as a
				// jolt.
				double value = 0;
				for (int i = 0; i < 3; ++i) {
					value = value
							+ (lastAcceleration[i] - event.values[i])
							* (lastAcceleration[i] - event.values[i]);
				}
				value = Math.sqrt(value);
				isRocked = value > 6.0;
				// The previous reading is replaced after every comparison, so each event is
				// compared only with the one just before it.
				for (int i = 0; i < 3; ++i) {
					lastAcceleration[i] = event.values[i];
				}
			}
		}

		if (isRocked) {
			lastShakeTime = SystemClock.uptimeMillis();
			Log.e(TAG, "onSensorChanged-robin- lastRockTIme=" + lastShakeTime);
			// Only the first jolt of a burst schedules a check; later jolts just move
			// lastShakeTime forward, which the check reads.
			if (!shakeScheduled) {
				shakeScheduled = true;
				// 延时500ms触发检测是否震动
				new Handler().postDelayed(new ShakeVibrateCheck(this), 500);
			}
		}
	}

	/**
	 * Fetches the sensor and vibrator services once an activity is attached, and reports whether a
	 * sensor manager exists. startListening calls it each time, so a manager missing at onCreate
	 * is fetched later.
	 */
	private boolean initSensorServices() {
		final Activity activity = getActivity();

		if (sensorManager == null && activity != null) {
			sensorManager = (SensorManager) activity
					.getSystemService(Context.SENSOR_SERVICE);
		}

		if (vibrator == null && activity != null) {
			vibrator = (Vibrator) activity
					.getSystemService(Context.VIBRATOR_SERVICE);
		}

		return (sensorManager != null);
	}
}
