/*
 * Sends one batch of log records to the log server as a single JSON POST and handles the outcome.
 * A task carries either an in-memory JSONArray from LogUploader or the path of a cached file from
 * LogDirectoryScanner. Both modes wrap the records with device fields under logdata. On HTTP 200
 * it deletes the cached file, leaves pendingTasks, stamps the active-user report if flagged and
 * queues a LogDirectoryScanner. On failure it waits, then with a network re-queues itself, or
 * without one writes its array to a cache file and shuts the executor down.
 */
package com.lanrimex.lepai.uploadlog;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.network.NetworkType;
import com.lanrimex.lepai.util.ChannelReader;
import com.lanrimex.lepai.util.DeviceInfo;
import com.lanrimex.lepai.util.Md5Util;
import com.lanrimex.lepai.util.TimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONArray;
import org.json.JSONObject;

final class LogUploadTask implements Runnable {

    /**
     * Owning uploader, read for its context, executor, retry interval, cache limit and network
     * monitor.
     */
    final LogUploader uploader;
    
    // 是否读取文件后上传
    private boolean fromFile;

    private JSONArray logArray;

    // 上传日志日志文件
    private String filePath;

    // HTTP客户端
    private DefaultHttpClient httpClient;

    /**
     * True only for the active-user report; a successful upload then stores the report time, which
     * logActiveUser checks.
     */
    private boolean reportActive;

    // 文件方式构造函数
    protected LogUploadTask(LogUploader uploader, String filepath) {
        this.uploader = uploader;
        fromFile = false;
        filePath = null;
        httpClient = new DefaultHttpClient();
        
        filePath = filepath;
        fromFile = true;
    }

    // 类Json数组方式
    protected LogUploadTask(LogUploader uploader, JSONArray array, boolean active) {
        this.uploader = uploader;
        fromFile = false;
        filePath = null;
        httpClient = new DefaultHttpClient();
        
        logArray = array;
        fromFile = false;
        reportActive = active;
    }

    // 当发送失败时的处理
    private void handleUploadFailure(Exception ex, JSONArray array) {
        try {
            Thread.sleep(uploader.retryIntervalMillis);

            // In file mode logArray is null, so nothing new is written; the source file stays on
            // disk for a later scan.
            if (uploader.connectivityMonitor.getNetworkType() == NetworkType.NotReachable) {
                // 网络不可用并且失败时，将上传失败的日志写入文件，等待下次发送
                if (array != null) {
                    File dir = new File(AppPaths.logDir);
                    if (!dir.exists() || !dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    
                    // 缓存的日志文件数目有上限
                    File[] files = dir.listFiles(new CachedLogFileFilter(uploader));
                    // Caching stops once CachedLogFileFilter matches maxLogFiles (200) files; from
                    // then on the batch is not written. A null listing still allows the write.
                    if (files == null
                            || files.length < uploader.maxLogFiles) {
                        try {
                            String logString = array.toString();
                            if (DeviceInfo.isSdCardMounted()) {
                                // The file is named with the MD5 of the current time in
                                // milliseconds plus a .log suffix, and holds the array's JSON
                                // text.
                                String fileName = Md5Util.md5(String.valueOf(TimeUtil.currentTimeMillis()));
                                String logFilePath = AppPaths.logDir
                                        + fileName
                                        + ".log";
                                File file = new File(logFilePath);
                                try {
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    FileOutputStream stream = new FileOutputStream(file);
                                    stream.write(logString.getBytes());
                                    stream.close();
                                } catch (Exception ex1) {
                                    // 忽略写文件异常
                                }
                            }
                        } catch (Exception ex2) {
                            // 忽略写文件异常
                        }
                    }
                }
                // 关闭执行器
                uploader.shutdownExecutor();
            } else {
                // addTask submits only when no equal task is already pending. A task that was
                // re-added after an earlier failure and is still listed is therefore not
                // resubmitted here; it runs again when onNetworkChanged resubmits the pending
                // list.
                uploader.ensureExecutor();
                uploader.addTask(this);
            }
        } catch (InterruptedException ex3) {
            // 等待被中断，放弃重试
        }
    }

    @Override
    public final void run() {
        // Builds the payload: screen size, OS version, device model, app version, app name, uuid,
        // connection label, channel, IMEI and MAC, then logdata.
        try {
            JSONObject jsonObject = new JSONObject();
            
            int sh = DeviceInfo.getScreenHeight(uploader.context);
            int sw = DeviceInfo.getScreenWidth(uploader.context);
            String os = DeviceInfo.getOsVersion();
            String dev = DeviceInfo.getDeviceModel();
            String version = DeviceInfo.getAppVersionName(uploader.context);
            String uuid = DeviceInfo.getUuid(uploader.context);
            
            jsonObject.put("sw", sw);
            jsonObject.put("sh", sh);
            jsonObject.put("os", os);
            jsonObject.put("dev", dev);
            jsonObject.put("v", version);
            jsonObject.put("appn", "lepai");
            jsonObject.put("uuid", uuid);
            jsonObject.put("env", ConnectivityMonitor.getInstance(uploader.context).getNetworkTypeName());
            jsonObject.put("channelid", ChannelReader.getInstance(uploader.context).getChannel());
            jsonObject.put("imei", ConnectivityMonitor.getInstance(uploader.context).getImei());
            jsonObject.put("mac", ConnectivityMonitor.getInstance(uploader.context).getMacAddress());

            if (fromFile) {
                File file = new File(filePath);
                // A cached file that no longer exists, for example because an earlier scan already
                // uploaded it, ends the task quietly.
                if (!file.exists()) {
                    return;
                }
                FileInputStream stream = new FileInputStream(filePath);
                // The buffer is sized by available() and filled by one read call; the bytes are
                // decoded with the platform default charset, the same one getBytes used when the
                // file was written.
                byte[] buffer = new byte[stream.available()];
                // 将读取的数据全部读入缓存
                stream.read(buffer);
                stream.close();

                // The cache file holds the JSON array as handleUploadFailure wrote it (plain text).
                String result = new String(buffer);
                // An empty file sends an empty logdata array; text that is not a JSON array throws
                // and goes to the failure path.
                if (result.length() != 0) {
                    JSONArray fileLogDataArray = new JSONArray(result);
                    jsonObject.put("logdata", fileLogDataArray);
                } else {
                    // 文件未读取到任何内容时，空JSONArray
                    jsonObject.put("logdata", new JSONArray());
                }
            } else {
                jsonObject.put("logdata", logArray);
            }
            // The body is the payload's JSON text in the platform default charset, sent with a
            // product header.
            HttpPost httpPost = new HttpPost("http://www.applog.example/log?");
            
            httpPost.addHeader("product", "lepai");
            httpPost.setEntity(new ByteArrayEntity(jsonObject.toString()
                    .getBytes()));
            
            // The retry handler lets the client resend up to two times on I/O errors, including
            // requests already sent, because the second argument is true.
            final int defaultRetryNum = 2;
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(defaultRetryNum, true));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Only status 200 counts as success; any other status, or a null response, takes the
            // same failure path as an exception.
            if (httpResponse != null
                    && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (fromFile && filePath != null) {
                    File file = new File(filePath);
                    file.delete();
                }
                // Removed from pendingTasks so that a later reconnection does not send the batch
                // again.
                uploader.removeTask(this);
                // 活跃用户需要记录时间
                if (reportActive) {
                    LogUploader.markActiveReported(uploader.context);
                }

                // 上传成功后扫描并上传缓存的日志文件
                uploader.addTask(new LogDirectoryScanner(uploader));
            } else {
                handleUploadFailure(new Exception(), logArray);
            }
        } catch (Exception e) {
            handleUploadFailure(e, logArray);
        }
    }
}
