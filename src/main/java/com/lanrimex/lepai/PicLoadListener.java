package com.lanrimex.lepai;

import android.graphics.Bitmap;
import android.view.View;

import com.lanrimex.lepai.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The share picture is ready once the loader has it (in its disk cache); until then sending is refused.
 */
final class PicLoadListener extends SimpleImageLoadingListener {

	final ShareActivity activity;

	PicLoadListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		// Only a completed load marks the picture ready.
		ShareActivity.markPicReady(activity);
	}

	@Override
	public final void onLoadingFailed(String uri, View view, FailReason reason) {
		// A failed load only shows a toast, so the picture stays not ready and sending stays
		// refused.
		ToastUtil.showToastRes(R.string.img_load_fail);
	}
}
