/*
 * Downloads the update APK for UpdateService on a background thread and hands off the result.
 * downloadFile streams the URL into a file named after the URL's last path segment under the
 * update directory. Along the way it stores the file size and progress on the service and
 * broadcasts max and value updates to the download dialog. Between reads it polls the service's
 * stopRequested flag, which ActionReceiver sets. onPostExecute maps the result to a toast, a
 * browser fallback or the package installer. After that it broadcasts finish, cancels the
 * notification and stops the service.
 */
package com.baidu.vslib.update;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URLConnection;
import java.net.UnknownHostException;

import com.baidu.vslib.net.RemoteApi;
import com.baidu.vslib.util.AppConstants;

/**
 * 下载apk的task
 */
final class DownloadTask extends AsyncTask<Object, Object, Object> {
    final UpdateService service;
    /**
     * Set in downloadFile on the worker thread and read again in onPostExecute for the browser and
     * installer intents.
     */
    private String url="";
    DownloadTask(UpdateService service) { this.service=service;}
    private DownloadResult downloadFile(String... urls) {
        url =urls[0];
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        DownloadResult result = DownloadResult.DOWNLOAD_COMPLETED;
        try {
            // Example: a URL ending in /app-2.apk saves to app-2.apk inside updateDir; the
            // directory and file are created when the file is missing.
            File localFile = new File(AppConstants.updateDir, Uri.parse(url)
                    .getLastPathSegment());
            if (!localFile.exists()) {
                new File(AppConstants.updateDir).mkdirs();
                localFile.createNewFile();
            }
            URLConnection conn = RemoteApi.openConnection(url);
            // getContentLength returns -1 when the server sends no length. The computed percent
            // then stays negative, and no progress is published.
            service.fileSize = conn.getContentLength();
            conn.connect();
            inputStream = conn.getInputStream();
            // Tells the download dialog the total size before the first byte arrives.
            Intent maxIntent = new Intent("com.baidu.vslib.update.download_dialog.max");
            maxIntent.putExtra("com.baidu.vslib.update.intent_extra.value", service.fileSize);
            maxIntent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
            service.sendBroadcast(maxIntent);
            long writeBytes = 0;
            int writePercent = 0;
            int readLen = 0;
            byte[] bytes = new byte[1024];
            fileOutputStream = new FileOutputStream(localFile);
            // read returns -1 at the end of the stream, which ends the loop.
            while ((readLen = inputStream.read(bytes)) >= 0) {
                // Stop is checked before the write, so the chunk just read is dropped. The flag is
                // reset so a later download does not start already stopped.
                if (service.stopRequested) {
                    result = DownloadResult.DOWNLOAD_STOPPED;
                    service.stopRequested = false;
                    break;
                }
                writeBytes += readLen;
                // Progress is published only when the whole percent rises, so at most about 100
                // times. Example: a 2,000,000-byte file after 40,960 bytes gives 4,096,000 /
                // 2,000,000 = 2.
                int newPercent = (int) (writeBytes * 100 / service.fileSize);
                if (newPercent > writePercent) {
                    writePercent = (int) (writeBytes * 100 / service.fileSize);
                    int completed = (int) (writeBytes * service.fileSize / service.fileSize);
                    // The first value comes out as the bytes written so far and the second as the
                    // percent.
                    publishProgress(new Integer[]{completed, writePercent});
                }
                fileOutputStream.write(bytes, 0, readLen);
            }
        } catch (SocketException e) {
            result = DownloadResult.NETWORK_ERROR;
        } catch (UnknownHostException e) {
            result = DownloadResult.NETWORK_ERROR;
        } catch (IOException e) {
            result = DownloadResult.BROWSER_DOWNLOAD;
        } catch (Exception e) {
            result = DownloadResult.BROWSER_DOWNLOAD;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fileOutputStream == null) {
                    if (result == DownloadResult.DOWNLOAD_COMPLETED) {
                        result = DownloadResult.NETWORK_ERROR;
                    }
                } else {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                // A failure to close the file replaces any earlier result with IO_ERROR.
                result = DownloadResult.IO_ERROR;
            }
        }
        return result;
    }
    @Override
    protected final Object doInBackground(Object... params) {

        // The params array must itself be a String[] (for example execute(new String[]{url})), or
        // the cast fails; its first element is the URL.
        return downloadFile((String [])params);
    }
    @Override
    protected final void onPostExecute(Object result) {
        DownloadResult downloadResult = (DownloadResult) result;
        super.onPostExecute(downloadResult);
        if (downloadResult.equals(DownloadResult.NETWORK_ERROR)) {
            // Network errors show cancelText and I/O errors show downloadText, both taken from the
            // service's UpdateInfo.
            Toast.makeText(service, service.updateInfo.cancelText, Toast.LENGTH_SHORT).show();
        } else if (downloadResult.equals(DownloadResult.IO_ERROR)) {
            Toast.makeText(service, service.updateInfo.downloadText, Toast.LENGTH_SHORT).show();
        }else if (downloadResult.equals(DownloadResult.BROWSER_DOWNLOAD)) {
            // 打开浏览器下载
            Intent browser = new Intent();
            browser.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(url);
            browser.setData(contentUrl);
            // NEW_TASK is required because the activity is started from a service context rather
            // than an activity.
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(browser);
        } else if (!downloadResult.equals(DownloadResult.DOWNLOAD_STOPPED)) {

            // Only DOWNLOAD_COMPLETED reaches this branch; a stopped download skips installation.
            String fileName = AppConstants.updateDir + Uri.parse(url).getLastPathSegment();
            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            Intent installApk = new Intent(Intent.ACTION_VIEW);
            installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installApk.setDataAndType(uri, "application/vnd.android.package-archive");// 安装的类型
            service.startActivity(installApk);
        }
        // Runs for every result, so the service ends after a single download attempt.
        Intent actionIntent = new Intent("com.baidu.vslib.update.download_dialog.finish");
        actionIntent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
        service.sendBroadcast(actionIntent);
        service.cancelNotification();
        service.stopSelf();
    }
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected final void onProgressUpdate(Object... progress) {
        // The values arrive from publishProgress as an Integer array: bytes done, then percent.
        Integer[] values = (Integer[])progress;
        super.onProgressUpdate(values);
        // Stored so ActionReceiver can resend the completed size when the notification is hidden.
        service.completedSize = values[0];
        Intent actionIntent = new Intent("com.baidu.vslib.update.download_dialog.value");
        actionIntent.putExtra("com.baidu.vslib.update.intent_extra.value", values[0]);
        actionIntent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
        service.sendBroadcast(actionIntent);
        if (service.notification != null) {
            RemoteViews remoteView = service.notification.contentView;
            remoteView.setTextViewText(service.updateInfo.notificationPercentViewId,values[1] + "%");
            remoteView.setProgressBar(service.updateInfo.notificationProgressBarId, 100, values[1],false);
            // Reposts under the package-name hash id, which replaces the earlier notification; the
            // bar always uses a 0–100 scale.
            service.notificationManager.notify(service.packageName.hashCode(), service.notification);
        }
    }
}
