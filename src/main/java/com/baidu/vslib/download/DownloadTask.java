/*
 * Downloads one update package over HTTP on a background thread and reports the outcome on the UI
 * thread. doInBackground hands the single DownloadInfo to downloadFile. downloadFile streams the
 * body into a file named after the URL's last path segment in the save directory, broadcasts the
 * file size, and publishes the byte count and percent as they grow. onProgressUpdate copies those
 * values into the notification and a progress broadcast. onPostExecute turns the returned
 * DownloadStatus into a toast, a browser launch or an install prompt. Setting the public stopped
 * flag ends a running download at its next read.
 */
package com.baidu.vslib.download;

import android.app.Notification;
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
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.baidu.vslib.update.UpdateInfo;

public final class DownloadTask extends AsyncTask {
    final DownloadManager manager;
    private DownloadInfo taskInfo = null;// 下载信息
    private String url = null;// 下载地址
    private UpdateInfo updateInfo = null;// 更新信息
    private Notification notification = null;// 通知栏
    /**
     * Polled once per buffer read, and cleared again by the loop once seen, so one request stops
     * one download pass.
     */
    public boolean stopped = false;// 是否被终止
    /**
     * Only gates the notification update; the progress broadcast is sent either way.
     */
    public boolean showProgress = true;// 是否在通知栏显示进度
    private int maxProgress = 0;
    /**
     * Running total of bytes written; it is sent as the first progress value and is the base of
     * the percent.
     */
    public int counter = 0;

    
    public DownloadTask(DownloadManager baseDownloadManager) {
        super();
        manager=baseDownloadManager;
    }
    
    // 异步下载。入参：下载信息。出参：下载结果
    @Override
    protected final Object doInBackground(Object... params) {
        // Only the first parameter is used, and it must be a DownloadInfo or the cast throws.
        return downloadFile(new DownloadInfo[] {(DownloadInfo) params[0]});
    }

    // 异步任务-后期操作
    @Override
    protected final void onPostExecute(Object result) {
        // The result is a DownloadStatus because doInBackground returns whatever downloadFile
        // returns.
        DownloadStatus downloadStatus = (DownloadStatus) result;
        super.onPostExecute(downloadStatus);
        Intent finishDialog = new Intent("com.baidu.vslib.download.download_dialog.finish_dialog");
        finishDialog.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", taskInfo.getId());
        // 下载失败
        if (!downloadStatus.equals(DownloadStatus.DOWNLOAD_COMPLETED)) {
            finishDialog.putExtra("com.baidu.vslib.download.intent_extra.download_finish_result", false);
            // 删除下载文件
            File downloadFile = new File(taskInfo.getSaveDir(), Uri.parse(url).getLastPathSegment());
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
        }

        // 网络错误
        if (downloadStatus.equals(DownloadStatus.NETWORK_ERROR)) {
            Toast.makeText(manager.context, updateInfo.cancelText, Toast.LENGTH_SHORT).show();
        }
        // IO错误
        else if (downloadStatus.equals(DownloadStatus.IO_ERROR)) {
            Toast.makeText(manager.context, updateInfo.downloadText, Toast.LENGTH_SHORT).show();
        }
        // 浏览器下载
        else if (downloadStatus.equals(DownloadStatus.BROWSER_DOWNLOAD)) {
            // Failures other than network or close errors hand the URL to the system viewer so the
            // file can be fetched in a browser instead.
            Intent browser = new Intent();
            browser.setAction(Intent.ACTION_VIEW);
            browser.setData(Uri.parse(url));
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            manager.context.startActivity(browser);
        }
        // 升级服务停止
        else if (downloadStatus.equals(DownloadStatus.DOWNLOAD_STOPPED)) {
            // 不做任何操作
        }
        // 安装
        else {
            // Only a completed download reaches this branch; the package-archive MIME type lets
            // the system installer open the file.
            finishDialog.putExtra("com.baidu.vslib.download.intent_extra.download_finish_result", true);
            Uri uri = Uri.fromFile(new File(taskInfo.getSaveDir(), Uri.parse(url).getLastPathSegment()));
            Intent installApk = new Intent(Intent.ACTION_VIEW);
            installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installApk.setDataAndType(uri, "application/vnd.android.package-archive");
            manager.context.startActivity(installApk);
        }
        // This cleanup runs for every status: the notification is removed, the task leaves the
        // shared download map keyed by its id, and a finish broadcast carries that id.
        manager.cancelNotification(taskInfo.getId());
        if (DownloadManager.downloadInfos.containsKey(taskInfo.getId())) {
            DownloadManager.downloadInfos.remove(taskInfo.getId());
        }
        Intent notifyFinish = new Intent("com.baidu.vslib.download.download_dialog.finish_dialog");
        notifyFinish.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", taskInfo.getId());
        manager.context.sendBroadcast(notifyFinish);
    }

    // 异步任务-前期操作
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    // 异步任务-进度显示。第一项：比率。第二项：百分比
    @Override
    protected final void onProgressUpdate(Object... values) {
        // The array comes from downloadFile: index 0 is the bytes written so far and index 1 is
        // the whole percent.
        Integer[] progress = (Integer[]) values;
        super.onProgressUpdate(progress);
        if ((notification != null) && (showProgress)) {
            RemoteViews contentView = notification.contentView;
            contentView.setTextViewText(updateInfo.notificationPercentViewId, progress[1] + "%");
            // The notification bar is scaled 0 to 100, so it takes the percent rather than the
            // byte count.
            contentView.setProgressBar(updateInfo.notificationProgressBarId, 100, progress[1], false);
            manager.notificationManager.notify(taskInfo.getId(), notification);
        }
        // 发送进度更新广播
        Intent updateDialog = new Intent("com.baidu.vslib.download.download_dialog.update_dialog_progressbar");
        updateDialog.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", taskInfo.getId());
        updateDialog.putExtra("com.baidu.vslib.download.intent_extra.rate", progress[0]);
        updateDialog.putExtra("com.baidu.vslib.download.intent_extra.percent", progress[1]);
        manager.context.sendBroadcast(updateDialog);
    }

    private DownloadStatus downloadFile(DownloadInfo[] infos) {
        // Kept in fields because onProgressUpdate and onPostExecute read them later on the UI
        // thread.
        taskInfo = infos[0];
        url = taskInfo.getApkUrl();
        updateInfo = taskInfo.getUpdateInfo();
        notification = taskInfo.getNotification();
        if (notification != null) {
            // 设置通知栏标题
            notification.contentView.setTextViewText(updateInfo.notificationTitleViewId, updateInfo.versionTitle);
            manager.notificationManager.notify(taskInfo.getId(), notification);
        }

        maxProgress = taskInfo.getMaxProgress();

        // 下载状态初始值为下载成功
        DownloadStatus status = DownloadStatus.DOWNLOAD_COMPLETED;

        // 文件输出
        FileOutputStream fileOutputStream = null;
        try {
            // The file name is the URL's last path segment, and onPostExecute derives it the same
            // way, so the two must stay in step.
            File downloadFile = new File(taskInfo.getSaveDir(), Uri.parse(url).getLastPathSegment());
            if (!downloadFile.exists()) {
                downloadFile.getParentFile().mkdirs();
                // An existing file is kept here; the FileOutputStream opened below truncates it.
                downloadFile.createNewFile();
            }
            // 配置HTTP参数
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            // Connect and read timeouts are both 150000 ms, i.e. 150 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParams, 150000);
            HttpConnectionParams.setSoTimeout(httpParams, 150000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            // Allows up to two retries, including for requests that were already sent.
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));
            // 获取http连接
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                // The finally block still runs on this return but cannot change the value already
                // chosen.
                return DownloadStatus.NETWORK_ERROR;// 网络错误
            }
            InputStream inputStream = httpResponse.getEntity().getContent();
            // 文件大小：对话框进度条的最大值
            taskInfo.setMaxProgress((int) httpResponse.getEntity().getContentLength());
            Intent fileSizeIntent = new Intent("com.baidu.vslib.download.download_dialog.set_file_size");
            fileSizeIntent.putExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", taskInfo.getId());
            fileSizeIntent.putExtra("com.baidu.vslib.download.intent_extra.file_size", taskInfo.getMaxProgress());
            manager.context.sendBroadcast(fileSizeIntent);
            int percent = 0;
            fileOutputStream = new FileOutputStream(downloadFile);
            // Reads in 1024-byte chunks.
            byte[] buffer = new byte[512 * 2];
            int readLength = -1;
            while ((readLength = inputStream.read(buffer)) >= 0) {
                // The stop check comes after a read, so the chunk just read is dropped rather than
                // written.
                if (stopped) {
                    status = DownloadStatus.DOWNLOAD_STOPPED;
                    stopped = false;
                    break;
                } else {
                    // 写入到下载文件
                    fileOutputStream.write(buffer, 0, readLength);
                    counter += readLength;
                    // Progress is published only when the whole percent rises. For example, with a
                    // 2048-byte file, 1024 bytes give 102400 / 2048 = 50, and the next publish
                    // waits for 51. The 100L does the multiplication in long.
                    if (counter * 100L / taskInfo.getMaxProgress() > percent) {
                        percent = (int) (counter * 100L / taskInfo.getMaxProgress());
                        publishProgress(new Integer[] {counter, percent});
                    }
                }
            }
        } catch (SocketException e) {
            status = DownloadStatus.NETWORK_ERROR;
        } catch (UnknownHostException e) {
            status = DownloadStatus.NETWORK_ERROR;
        } catch (SocketTimeoutException e) {
            status = DownloadStatus.NETWORK_ERROR;
        } catch (IOException e) {
            // Any other I/O failure, and any other exception, sends the download to the browser.
            status = DownloadStatus.BROWSER_DOWNLOAD;
        } catch (Exception e) {
            status = DownloadStatus.BROWSER_DOWNLOAD;
        } finally {
            try {
                // No output stream means the body was never reached, as with a non-200 reply or a
                // failure before the file opened. A status still marked completed then becomes a
                // network error.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                } else {
                    status = status == DownloadStatus.DOWNLOAD_COMPLETED ? DownloadStatus.NETWORK_ERROR : status;
                }
            } catch (Exception e) {
                // A failing close overrides every earlier status with IO_ERROR.
                status = DownloadStatus.IO_ERROR;
            }
        }
        return status;

    }
}
