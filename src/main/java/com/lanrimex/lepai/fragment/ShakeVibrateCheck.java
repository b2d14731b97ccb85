/*
 * Runs 500 ms after the first jolt of a burst and decides whether it was a real shake. If the
 * latest jolt came less than 166 ms ago, it vibrates for 200 ms and enters the processing state so
 * sensor readings are ignored. It then starts the shake and loading animations, sends the
 * random-user request with the uid from IdentityManager to RandomBeautyCallback, and logs the
 * shake.
 */
package com.lanrimex.lepai.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.http.ApiClient;
import com.lanrimex.lepai.uploadlog.LogUploader;
import com.lanrimex.lepai.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ShakeVibrateCheck implements Runnable {
	final ShakeFragment shakeFragment;
	
 
	ShakeVibrateCheck(final ShakeFragment fragment) {
		shakeFragment = fragment;
	}

	/**
	 * 延时检測是否震动
	 */
	@Override
	public final void run() {
		long now = SystemClock.uptimeMillis();
		// Example: a first jolt at uptime 1000 runs this at 1500; a last jolt at 1400 gives a
		// delta of 100 and triggers, while one at 1300 gives 200 and does not.
		final long delta = now - shakeFragment.lastShakeTime;
		Log.e(ShakeFragment.TAG, "onSensorChanged-robin- tmp=" + now + "|delta="
				+ delta);
		// 166ms内仍有震动,则触发
		if ((delta < 166L)) 
		{

			shakeFragment.vibrator.vibrate(200L);

			shakeFragment.state = ShakeFragment.STATE_FP_PROCESSING;
			shakeFragment.shakeImage.setImageDrawable(shakeFragment.shakeAnimation);
			shakeFragment.shakeAnimation.start();

			// 开启“正在查找”动画
			shakeFragment.beautyInfoLayout.setVisibility(View.INVISIBLE);
			shakeFragment.tipsView.setText(R.string.shake_tips3);
			shakeFragment.shakeLoadingView.setVisibility(View.VISIBLE);
			AnimationDrawable frameAnim = (AnimationDrawable) shakeFragment.shakeLoadingView
					.getDrawable();
			frameAnim.start();

			// 请求随机用户帖子
			final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("uid",
   					IdentityManager
							.getInstance(shakeFragment.context).getUid()));
			ApiClient.callApiAsync(shakeFragment.context,
					0, params, null,
					new RandomBeautyCallback(shakeFragment));

			LogUploader.getInstance(shakeFragment.context).logEvent(10081,
					"valid_shake",
   					TimeUtil.currentTimeMillis());

		}
		// Cleared on both outcomes so the next jolt can schedule a new check.
		shakeFragment.shakeScheduled = false;
	}
}
