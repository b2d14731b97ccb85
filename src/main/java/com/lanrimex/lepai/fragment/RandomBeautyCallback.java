/*
 * Handles the reply to the random-user request that ShakeVibrateCheck sends after a valid shake. A
 * reply with status 0 is kept in the fragment's beauty field, fills the info panel and plays the
 * match animation, and detection resumes two seconds later. Any other status, a server error or a
 * network error resets the shake picture, hides the loading view, shows a toast and resumes
 * detection at once. Detection is always resumed through startListening(true), because the
 * fragment is still in the processing state that startListening(false) refuses.
 */
package com.lanrimex.lepai.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.json.JSONRandomBeauty;
import com.lanrimex.lepai.http.ApiListener;
import com.lanrimex.lepai.uploadlog.LogUploader;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.TimeUtil;
import com.lanrimex.lepai.util.ToastUtil;

final class RandomBeautyCallback implements ApiListener {
	final ShakeFragment shakeFragment;

	RandomBeautyCallback(final ShakeFragment fragment) {
		shakeFragment = fragment;
	}

	@Override
	public final void onServerError() {
		// 重新开启传感
		shakeFragment.startListening(true);
		shakeFragment.shakeImage.setImageResource(R.drawable.image_yao1);
		shakeFragment.shakeAnimation.stop();
		shakeFragment.shakeLoadingView.setVisibility(View.GONE);
		shakeFragment.tipsView.setText(R.string.shake_tips);
		ToastUtil.showToastRes(R.string.no_beauty_found);
	}

	@Override
	public final void onSuccess(final Object obj) {
		shakeFragment.beauty = (JSONRandomBeauty) obj;
		if (shakeFragment.beauty.getStatus() == 0) {
			// 停止“正在查找”动画，开启双系传动画；同时开启传感
			new Handler().postDelayed(new ShakeRestartRunnable(shakeFragment), 2000);
			// The restart runnable posted just above resumes detection 2000 ms later whichever
			// branch runs; when the fragment is hidden, only the views are reset.
			if (shakeFragment.isVisible()) {
				LogUploader.getInstance(shakeFragment.context).logEvent(10082,
						"find_mate", TimeUtil.currentTimeMillis());

				// kiss_check starts 300 ms late and plays once. animating is set before it starts
				// so that ShakeRestoreRunnable, posted for the same 300 ms mark, can tell whether
				// KissAnimationListener.onAnimationStart has already shown the panel.
				final Animation animation = AnimationUtils.loadAnimation(shakeFragment.context, R.anim.kiss_check);
				animation.setStartOffset(300);
				animation.setRepeatCount(0);
				animation.setAnimationListener(new KissAnimationListener(shakeFragment));
				shakeFragment.animating = true;
				shakeFragment.beautyInfoLayout.startAnimation(animation);
				new Handler().postDelayed(new ShakeRestoreRunnable(shakeFragment), 300);

				// 填写查找用户信息
				shakeFragment.nameView.setText(shakeFragment.beauty.getUser());
				shakeFragment.photoCountView.setText(shakeFragment.getString(R.string.user_photo_count,
						AppUtil.formatCount(shakeFragment.context, shakeFragment.beauty.getPhoto_count())));
				shakeFragment.replyCountView.setText(shakeFragment.getString(R.string.user_reply_count,
						AppUtil.formatCount(shakeFragment.context, shakeFragment.beauty.getReply_count())));
				// Sets the default head first so the previous match's avatar is not left on screen
				// while the new one loads.
				shakeFragment.avatarView.setImageResource(R.drawable.default_head);
				// 设置图片
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(shakeFragment.beauty.getAvatar(),
						shakeFragment.avatarView,
						shakeFragment.imageOptions);
				// 停止正在查找动画
				shakeFragment.shakeLoadingView.setVisibility(View.GONE);
				shakeFragment.tipsView.setText(R.string.shake_tips2);
			} else {
				// 停止“正在查找”动画
				shakeFragment.shakeLoadingView.setVisibility(View.GONE);
				shakeFragment.tipsView.setText(R.string.shake_tips);
				shakeFragment.shakeImage.setImageResource(R.drawable.image_yao1);
				shakeFragment.shakeAnimation.stop();
			}
		} else {
			// 重新开启传感
			shakeFragment.startListening(true);
			shakeFragment.shakeImage.setImageResource(R.drawable.image_yao1);
			shakeFragment.shakeAnimation.stop();
			shakeFragment.tipsView.setText(R.string.shake_tips);
			shakeFragment.shakeLoadingView.setVisibility(View.GONE);
			ToastUtil.showToastRes(R.string.no_beauty_found);
		}
	}

	@Override
	public final void onNetworkError() {
		// 重新开启传感
		shakeFragment.startListening(true);
		shakeFragment.shakeImage.setImageResource(R.drawable.image_yao1);
		shakeFragment.shakeAnimation.stop();
		shakeFragment.shakeLoadingView.setVisibility(View.GONE);
		shakeFragment.tipsView.setText(R.string.shake_tips);
		ToastUtil.showToastRes(R.string.netork_no_conn);
	}
}
