package com.lanrimex.lepai.media;

import android.graphics.Bitmap;

/**
 * A setBitmap call deferred until the view has a size; onLayout runs it.
 */
final class SetBitmapTask implements Runnable {
	final ImageViewTouchBase view;
	private final Bitmap bitmap;
	private final boolean reset;
	private final boolean fullSize;

	SetBitmapTask(ImageViewTouchBase view, Bitmap bitmap, boolean reset, boolean fullSize) {
		this.view = view;
		this.bitmap = bitmap;
		this.reset = reset;
		this.fullSize = fullSize;
	}

	/**
	 * Runs with the arguments captured when the call was deferred.
	 */
	@Override
	public final void run() {
		view.setBitmap(bitmap, reset, fullSize);
	}
}
