package com.lanrimex.lepai.fragment;

import android.graphics.Bitmap;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ImageUrlCache;
import com.lanrimex.lepai.util.BitmapUtil;
import com.lanrimex.lepai.util.ToastUtil;

/**
 * Image loader callbacks for saving the shown photo. Starting and failing give toasts, a delivered
 * bitmap is written to AppPaths.imageDir, and cancelling does nothing.
 */
final class PhotoSaveListener
implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    final PhotoDetailFragment fragment;
    
    PhotoSaveListener(PhotoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public final void onLoadingStarted(String imageUri, android.view.View view)
    {
        // Shown only while the fragment is attached.
        ToastUtil.showToastIfAttached(fragment, R.string.img_download_start);
    }

    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap)
    {
        // Named after the last part of the screen URL, since the slashes of the whole URL cannot
        // stand in a file name.
        String fileName = PhotoDetailFragment.buildImageFileName(fragment.screen.substring(fragment.screen.lastIndexOf('/') + 1));
        // The size is read before saving, for the media store entry.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // path is the full path, imageDir followed by the built file name. It is shown in the
        // success toast.
        String path = (new StringBuilder(String.valueOf(AppPaths.imageDir))).append(fileName).toString();
        // The returned value is also the size handed to insertImage.
        long size = BitmapUtil.saveBitmapToFile(bitmap, AppPaths.imageDir, fileName);
        String message;
        // A result of zero or less counts as a failed save, and nothing is added to the media
        // store.
        if(size <= 0L)
        {
            message = fragment.context.getString(R.string.img_download_fail);
        } else
        {
            PhotoDetailFragment.insertImage(fragment.context.getContentResolver(), fileName, path, width, height, size);
            message = fragment.context.getString(R.string.img_download_done, new Object[] {
                path
            });
        }
        // Shown even if the fragment has since detached, unlike the start and failure toasts.
        ToastUtil.showToast(message);
    }

    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failure)
    {
        ToastUtil.showToastIfAttached(fragment, R.string.img_download_fail);
        // The image URI is reported under the key "selftimerandroid_image".
        ImageUrlCache.getInstance().resolveUrl(imageUri, "selftimerandroid_image");
    }

    public final void onLoadingCancelled(String imageUri, android.view.View view)
    {
    }
}
