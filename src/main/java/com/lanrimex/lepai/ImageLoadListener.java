package com.lanrimex.lepai;

import android.graphics.Bitmap;
import android.view.View;

import com.lanrimex.lepai.model.ImageUrlCache;
import com.lanrimex.lepai.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded full-size photo into the viewer (loadImage shows nothing by itself); a failed URL
 * is reported to ImageUrlCache under cacheKey.
 */
final class ImageLoadListener extends SimpleImageLoadingListener {

	final ImageActivity activity;
	private final String cacheKey;

	ImageLoadListener(ImageActivity activity, String cacheKey) {
		this.activity = activity;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		if (bitmap != null && activity.fullPhotoView != null) {
			activity.fullPhotoView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void onLoadingFailed(String uri, View view, FailReason reason) {
		ImageUrlCache.getInstance().resolveUrl(uri, cacheKey);
		ToastUtil.showToastRes(R.string.img_load_fail);
	}
}
