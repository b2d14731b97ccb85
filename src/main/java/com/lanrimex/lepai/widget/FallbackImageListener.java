/*
 * Image loading listener that, when a load fails, decodes a bundled asset image and puts it into
 * the given ImageView. Start, completion and cancellation are ignored.
 */
package com.lanrimex.lepai.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

final class FallbackImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final BannerView banner;
    ImageView imageView;

    public FallbackImageListener(BannerView banner, ImageView imageView) {
        this.banner = banner;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The asset stream is closed by try-with-resources. An IOException is only printed,
        // leaving the view as it was.
        try (java.io.InputStream in = banner.context.getApplicationContext().getAssets().open("preload/timg_hot_7.jpg")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The bitmap is decoded even when no ImageView was given.
            if (imageView != null)
                imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, android.view.View view) {
    }
}
