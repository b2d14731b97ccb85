/*
 * Handles the choice made in the picture-source dialog. Index 1 opens the gallery picker; index 0
 * opens the camera with a JPEG output path named by the current time, which is stored on
 * BeautyHunting before launch. The index is passed as the request code of startActivityForResult.
 */
package com.lanrimex.lepai.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.TimeUtil;
import com.lanrimex.lepai.util.ToastUtil;

import java.io.File;

final class PhotoSourceClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BaseFragment fragment;
    private final BeautyHunting hunting;

    PhotoSourceClickListener(BaseFragment basefragment, BeautyHunting beautyhuntingactivity)
    {
        fragment = basefragment;
        hunting = beautyhuntingactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        Intent intent = null;
        if(which == 1)
        {
            intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }else
        if(which == 0)
        {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // E.g. imageDir followed by the millisecond value and ".jpg"; the parts are joined
            // directly, with no separator added.
            String outputPath = (new StringBuilder(String.valueOf(AppPaths.imageDir))).append(TimeUtil.currentTimeMillis()).append(".jpg").toString();
            File file = new File(AppPaths.imageDir);
            // A directory that is missing and cannot be created gives an sd_error toast and a
            // return, before the output path is stored or any activity starts.
            if(!file.exists() && !file.mkdirs())
            {
                ToastUtil.showToastIfAttached(fragment, R.string.sd_error);
                return;
            }
            BeautyHunting.setCameraOutput(hunting, outputPath);
            intent.putExtra("output", Uri.fromFile(new File(outputPath)));
            (new StringBuilder("crash  onClick-jdoe- mCameraOuput=")).append(outputPath);
        }
        // Any index other than 0 or 1 leaves intent null, so no activity starts.
        if(intent != null)
            hunting.startActivityForResult(intent, which);
    }
}
