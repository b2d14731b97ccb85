/*
 * Shows the outcome of a like request, as the handler passed to LikeUpdater.enqueueLike. what 0
 * marks the photo liked, redraws the count and plays the kiss animation. 1 falls through to the
 * cannot-like-twice toast, 2 and 4 pick the failure and forbidden toasts, and any other code is
 * dropped silently.
 */
package com.lanrimex.lepai.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.ToastUtil;

final class LikeHandler extends Handler {
	private final PhotoDetailFragment fragment;

	LikeHandler(PhotoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int content = R.string.cannot_like_twice;
		switch (msg.what) {
		case 2:
			content = R.string.like_failure;
			break;
		case 1:
			break;
		case 4:
			content = R.string.action_forbidden;
			break;
		case 0:
			fragment.liked = true;
			fragment.updateLikeCount(false);
			fragment.kissCount.startAnimation(AnimationUtils.loadAnimation(fragment.context,
					R.anim.kiss_check));
			return;
		default:
			return;
		}
		ToastUtil.showToastIfAttached(fragment, content);
	}
}
