/*
 * Runs one version check off the UI thread and turns the result into user feedback. Unless the
 * checker is silent, onPreExecute shows a cancelable progress dialog. doInBackground calls
 * UpdateChecker.parseVersion, which calls back onVersionInfo on the same worker thread. That
 * callback builds the dialog message, stores the download URL on the checker and records the
 * period and build id. onPostExecute then reads those fields to show toasts or, for a major or
 * forced update, the update dialog.
 */
package com.baidu.vslib.update;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.vslib.download.DownloadManager;
import com.baidu.vslib.net.RemoteApi;
import com.baidu.vslib.util.StringUtils;
import com.baidu.vslib.util.VersionPrefs;

final class CheckTask extends AsyncTask<Object, Object, Object> implements VersionCallback {


    final UpdateChecker checker;
    private ProgressDialog progressDialog = null;

    /** 检查完的提示信息 */
    private String message = "";
    /**
     * The number of hours an ignored major version stays suppressed in silent checks, taken from
     * the server's period field.
     */
    private int periodHours = 0;
    /**
     * The build number of the offered version, compared with the ignored version code and passed
     * to the dialog and listeners.
     */
    private int buildId = 0;



    CheckTask(UpdateChecker checker) {
        this.checker = checker;
    }

    /**
     * to get the Apk's size
     */
    private static double getApkSize(String url) {

        double size = 0;

        URLConnection conn = null;
        try {
            conn = RemoteApi.openConnection(url);
            int length = conn.getContentLength();
            // Converts bytes to megabytes and rounds to two decimals. Example: 1,000,000 bytes is
            // 0.9537 MB, which rounds to 0.95. Any exception leaves the size at 0.
            size = length / 1024.0 / 1024.0;


            BigDecimal decimal = new BigDecimal(size);
            size = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        } catch (Exception e) {

        } finally {
            if (conn != null) {
                ((HttpURLConnection) conn).disconnect();
            }
        }

        return size;
    }

    /**
     * callback when get the version json file
     */
    @Override
    public final void onVersionInfo(JSONObject version) throws JSONException {
        // Builds the message as a version line, the release note, two blank lines, a choice line
        // and a size line. Each getString throws JSONException when its field is missing, and
        // parseVersion turns that into ERROR_CHECK_VERSION.
        String newVersion = version.getString("version");
        String newLine = checker.resources.getNewLine();
        StringBuilder buf = new StringBuilder();

        // version
        String versionLine = String.format(checker.resources.getVersionFormat(), newVersion);
        buf.append(versionLine + newLine);

        // note
        String note = version.getString("note");
        buf.append(note);
        buf.append(newLine + newLine + newLine);

        String choiceLine = String.format(checker.resources.getChoiceFormat(), newVersion);

        buf.append(choiceLine + newLine);

        checker.appUrl = version.getString("appurl");
        // A blocking network request made on the worker thread, which runs for every newer version
        // before parseVersion picks the result.
        double size = getApkSize(checker.appUrl);



        // Both a failed request (0) and a missing length (-1 byte, which rounds to -0.00) land
        // here and show the unknown-size text.
        if (Math.abs(size) < 0.001) {// update file size
            buf.append(checker.resources.getUnknownSizeText() + newLine);
        } else {
            buf.append(String.format(checker.resources.getSizeFormat(), size) + newLine);
        }

        message = buf.toString();

        try {
            // A missing or non-numeric period falls back to 48 hours.
            periodHours = Integer.parseInt(version.getString("period"));
        } catch (Exception e) {
            periodHours = 48;
        }

        // Unlike period, a non-numeric buildid throws here, and parseVersion reports that as an
        // error.
        buildId = Integer.parseInt(version.getString("buildid"));
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Passes this task as the callback, so onVersionInfo has filled message, periodHours and
        // buildId before the result comes back.
        return UpdateChecker.parseVersion(checker.context, checker.textProvider.getAppName(), this);
    }

    @Override
    protected final void onPostExecute(Object object) {
        CheckResult result = (CheckResult) object;
        super.onPostExecute(result);

        // Silent checks show no toasts and never create the progress dialog.
        if (!checker.silent) {

            if (result == CheckResult.ALREADY_UP_TO_DATE) {
                StringUtils.showToast(checker.context, checker.resources.getUpToDateText());

            } else if (result == CheckResult.ERROR_CHECK_VERSION) {

                StringUtils.showToast(checker.context, checker.resources.getCheckErrorText());
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        // Only major and forced results lead on to a dialog; up-to-date and error results end
        // here.
        if (CheckResult.NEWER_VERSION_FOUND_MAJOR == result|| CheckResult.NEWER_VERSION_FOUND_FORCE == result) {
            // If the same URL is already downloading, the task shows a toast (when not silent) and
            // offers no second dialog.
            if (DownloadManager.isDownloading(DownloadManager.getDownloadId(checker.appUrl))) {
                if (!checker.silent) {
                    StringUtils.showToast(checker.context, "\u951f\u7a96\u6485\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
                }
                return;
            }

            int lastIgnoreVersionCode = VersionPrefs.getInstance(checker.context)
                    .getLastIgnoreVersionCode();
            // In silent checks, a major version the user ignored or chose to download stays hidden
            // until periodHours pass since that choice. Example: period 48 and a choice 30 hours
            // ago gives 30 h < 48 h, so no dialog. Forced updates and manual checks skip this
            // wait.
            if (CheckResult.NEWER_VERSION_FOUND_MAJOR == result && buildId == lastIgnoreVersionCode && checker.silent) {

                long lastIgnoreTime = VersionPrefs.getInstance(checker.context).getLastIgnoreTime();

                // The 3600L keeps the multiplication in long arithmetic.
                if (System.currentTimeMillis() - lastIgnoreTime < (periodHours * 3600L * 1000)) {
                    return;
                }
            }
            VersionPrefs.getInstance(checker.context).setOnlineVersionCode(buildId);


            boolean mandatory = (CheckResult.NEWER_VERSION_FOUND_FORCE == result);
            // showUpdateDialog does nothing while another update dialog is still showing.
            UpdateChecker.showUpdateDialog(checker, buildId, message, checker.appUrl, mandatory);


        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (!checker.silent) {

            progressDialog = new ProgressDialog(checker.context);
            progressDialog.setOnCancelListener(new CancelListener(this));


            progressDialog.setMessage(checker.resources.getCheckingText());
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Once shown, the dialog can be cancelled with back, which cancels this task through
            // CancelListener.
            progressDialog.setCancelable(true);
        }
    }
}
