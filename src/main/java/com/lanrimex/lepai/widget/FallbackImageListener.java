package com.lanrimex.lepai.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

final class FallbackImageListener implements com.b.a.b.a.c {
    final BannerView banner;
    ImageView imageView;

    public FallbackImageListener(BannerView b, ImageView i) {
        banner = b;
        imageView = i;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap bitmap) {
    }

    /**
     * Shows the bundled asset image in the mini view instead.
     */
    @Override
    public final void a(com.b.a.b.a.a_2 r, String s) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(banner.context.getApplicationContext().getAssets().open("preload/timg_hot_7.jpg"));
            if (imageView != null)
                imageView.setImageBitmap(bitmap);
        } catch (IOException ioexception) {
            // A read failure is only logged, and the image view is left as it was.
            ioexception.printStackTrace();
        }
    }

    @Override
    public final void b() {
    }
}
