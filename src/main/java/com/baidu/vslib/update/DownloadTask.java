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
    private String url="";
    DownloadTask(UpdateService UpdateService) { service=UpdateService;}
    private DownloadResult downloadFile(String... paramString) {
        url =paramString[0];
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        DownloadResult result = DownloadResult.DOWNLOAD_COMPLETED;
        try {
            File localFile = new File(AppConstants.updateDir, Uri.parse(url)
                    .getLastPathSegment());
            if (!localFile.exists()) {
                new File(AppConstants.updateDir).mkdirs();
                localFile.createNewFile();
            }
            URLConnection conn = RemoteApi.openConnection(url);
            service.percent = conn.getContentLength();
            conn.connect();
            inputStream = conn.getInputStream();
            Intent intent1 = new Intent("com.baidu.vslib.update.download_dialog.max");
            intent1.putExtra("com.baidu.vslib.update.intent_extra.value", service.percent);
            intent1.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
            service.sendBroadcast(intent1);
            long writeBytes = 0;
            int writePercent = 0;
            int readLen = 0;
            byte[] bytes = new byte[1024];
            fileOutputStream = new FileOutputStream(localFile);
            while ((readLen = inputStream.read(bytes)) >= 0) {
                if (service.running) {
                    result = DownloadResult.DOWNLOAD_STOPPED;
                    service.running = false;
                    break;
                }
                writeBytes += readLen;
                int newPercent = (int) (writeBytes * 100 / service.percent);
                if (newPercent > writePercent) {
                    writePercent = (int) (writeBytes * 100 / service.percent);
                    int completed = (int) (writeBytes * service.percent / service.percent);
                    publishProgress(new Integer[]{completed, writePercent});
                }
                fileOutputStream.write(bytes, 0, readLen);
            }
        } catch (SocketException localFileNotFoundException) {
            result = DownloadResult.NETWORK_ERROR;
        } catch (UnknownHostException localUnknownHostException) {
            result = DownloadResult.NETWORK_ERROR;
        } catch (IOException localIOException) {
            result = DownloadResult.BROWSER_DOWNLOAD;
        } catch (Exception localException) {
            result = DownloadResult.BROWSER_DOWNLOAD;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException localIOException2) {
            }
            try {
                if (fileOutputStream == null) {
                    if (result == DownloadResult.DOWNLOAD_COMPLETED) {
                        result = DownloadResult.NETWORK_ERROR;
                    }
                } else {
                    fileOutputStream.close();
                }
            } catch (Exception localException2) {
                result = DownloadResult.IO_ERROR;
            }
        }
        return result;
    }
    @Override
    protected final Object doInBackground(Object... paramVarArgs) {

        return downloadFile((String [])paramVarArgs);
    }
    @Override
    protected final void onPostExecute(Object result) {
        DownloadResult paramObject1 = (DownloadResult) result;
        super.onPostExecute(paramObject1);
        if (paramObject1.equals(DownloadResult.NETWORK_ERROR)) {
            Toast.makeText(service, service.updateInfo.cancelText, 0).show();
        } else if (paramObject1.equals(DownloadResult.IO_ERROR)) {
            Toast.makeText(service, service.updateInfo.downloadText, 0).show();
        }else if (paramObject1.equals(DownloadResult.BROWSER_DOWNLOAD)) {
            // 打开浏览器下载
            Intent intents = new Intent();
            intents.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intents.setData(contentUrl);
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intents);
        } else if (!paramObject1.equals(DownloadResult.DOWNLOAD_STOPPED)) {

            String fileName = AppConstants.updateDir + Uri.parse(url).getLastPathSegment();
            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setDataAndType(uri, "application/vnd.android.package-archive");// 安装的类型
            service.startActivity(mIntent);
        }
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
    protected final void onProgressUpdate(Object... paramVarArgs) {
        Integer[] values = (Integer[])paramVarArgs;
        super.onProgressUpdate(values);
        service.serviceId = values[0];
        Intent actionIntent = new Intent("com.baidu.vslib.update.download_dialog.value");
        actionIntent.putExtra("com.baidu.vslib.update.intent_extra.value", values[0]);
        actionIntent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
        service.sendBroadcast(actionIntent);
        if (service.notification != null) {
            RemoteViews remoteView = service.notification.contentView;
            remoteView.setTextViewText(service.updateInfo.notificationPercentViewId,values[1] + "%");
            remoteView.setProgressBar(service.updateInfo.notificationProgressBarId, 100, values[1],false);
            service.notificationManager.notify(service.packageName.hashCode(), service.notification);
        }
    }
}
