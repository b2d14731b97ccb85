package com.lanrimex.lepai.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ImageUrlCache;
import com.lanrimex.lepai.util.ToastUtil;

/**
 * Image callbacks; cacheKey tags failed URLs passed to ImageUrlCache.
 */
public class ImageLoadListener2
    implements com.b.a.b.a.c
{

    private String cacheKey;
    final BaseFragment fragment;

    public ImageLoadListener2(BaseFragment basefragment, String s)
    {
        fragment = basefragment;
        cacheKey = s;
    }

    @Override
    public final void a()
    {
    }

    @Override
    public final void a(Bitmap bitmap)
    {
        if(bitmap == null)
            Log.e("BaseFragment", "get bitmap = null");
    }

    @Override
    public void a(com.b.a.b.a.a_2 failreason, String s)
    {
        Log.e("BaseFragment", (new StringBuilder("get bitmap failed, FailReason = ")).append(failreason).toString());
        // Every failure is reported to the cache, even when the toast is throttled.
        ImageUrlCache.getInstance().resolveUrl(s, cacheKey);
        // Toast only while e() holds and more than 60000 ms, one minute, has passed since the last
        // one.
        if(fragment.e() && System.currentTimeMillis() - BaseFragment.lastImageErrorTime > 60000L)
        {
            ToastUtil.showToastIfAttached(fragment, R.string.img_load_fail);
            BaseFragment.lastImageErrorTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void b()
    {
    }
}
