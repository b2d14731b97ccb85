/*
 * Handles the update dialog's positive button. It saves the offered build and the current time as
 * the last ignored version, then starts the APK download into the update directory through
 * DownloadManager. It may also start the checker's extra download, and then dismisses the dialog.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;

import com.baidu.vslib.download.DownloadInfo;
import com.baidu.vslib.download.DownloadManager;
import com.baidu.vslib.util.AppConstants;
import com.baidu.vslib.util.VersionPrefs;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    private final int buildId;
    private final String appUrl;
    DownloadClickListener(UpdateChecker checker, int buildId, String appUrl) {
        this.checker = checker;
        this.buildId=buildId;
        this.appUrl=appUrl;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Marking the build as ignored keeps silent checks from offering it again until
        // periodHours have passed (see CheckTask.onPostExecute).
        VersionPrefs.getInstance(checker.context).setLastIgnoreVersionCode(buildId);

        VersionPrefs.getInstance(checker.context).setLastIgnoreTime(System.currentTimeMillis());

        DownloadInfo downloadInfo= new DownloadInfo(appUrl, AppConstants.updateDir,checker.textProvider,checker.resources);
        DownloadManager.getInstance(checker.context).startDownload(downloadInfo);
        // The extra download needs all three conditions: the check box was shown, the user ticked
        // it, and a DownloadInfo is set on the checker.
        if(checker.showNoRemind && checker.noRemindChecked && checker.noRemindDownload != null){
            DownloadManager.getInstance(checker.context).startDownload(checker.noRemindDownload);
        }
        dialog.dismiss();
    }
}
