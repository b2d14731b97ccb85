package com.lanrimex.lepai;

import android.content.Context;

import com.baidu.vslib.update.TextProvider;

/**
 * The app's texts for the update checker: the title shown while the new version downloads, and the
 * app name the version check sends as appname.
 */
public class UpdateInfoProvider implements TextProvider {

    private final Context context;

    public UpdateInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        // The title and the appname both use app_name, so renaming the app also changes what the
        // version check sends.
        return context.getString(R.string.app_name);
    }

    @Override
    public String getAppName() {
        return context.getString(R.string.app_name);
    }
}
