/*
 * Image-loading listener shared by a fragment's image views. It logs null bitmaps and failures and
 * hands each failed URI, with its cache key, to ImageUrlCache.resolveUrl. It limits the
 * img_load_fail toast through the static BaseFragment.lastImageErrorTime, which every fragment
 * shares.
 */
package com.lanrimex.lepai.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ImageUrlCache;
import com.lanrimex.lepai.util.ToastUtil;

public class ImageFailureListener
    implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{

    /**
     * Key fixed at construction, either the image key or the head key that BaseFragment creates;
     * it is passed along with every failed URI.
     */
    private String cacheKey;
    final BaseFragment fragment;

    public ImageFailureListener(BaseFragment basefragment, String cacheKey)
    {
        fragment = basefragment;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view)
    {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap)
    {
        if(bitmap == null)
            Log.e("BaseFragment", "get bitmap = null");
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failreason)
    {
        Log.e("BaseFragment", (new StringBuilder("get bitmap failed, FailReason = ")).append(failreason).toString());
        ImageUrlCache.getInstance().resolveUrl(imageUri, cacheKey);
        // Toast only while isAdded() holds and more than 60000 ms, one minute, has passed since the last
        // one.
        if(fragment.isAdded() && System.currentTimeMillis() - BaseFragment.lastImageErrorTime > 60000L)
        {
            ToastUtil.showToastIfAttached(fragment, R.string.img_load_fail);
            // The time is recorded after the toast; because the field is static, one fragment's
            // failure silences the image toasts of all fragments for the next minute.
            BaseFragment.lastImageErrorTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, android.view.View view)
    {
    }
}
