/*
 * Downloads one photo by id and writes the response bytes to a local file. A caller sets the id
 * with setPhotoId, then createTask builds a PhotoPlayRequest for it, and the returned stream is
 * handed to handleStream, which saves it under the image directory. Text responses are ignored,
 * and failures reach the handler through the PhotoDownloadCallback returned by getCallback.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载照片并保存到本地
 */
public final class PhotoDownloader implements HttpModel {
    protected Context context = null;
    /**
     * Zero until setPhotoId runs; createTask reads it when the task is built, so a later change
     * does not affect a task already created.
     */
    protected long photoId = 0;
    protected Handler handler = null;
    protected ModelListener callback = new PhotoDownloadCallback(this);

    public PhotoDownloader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long timestamp) {
        return new PhotoPlayRequest(this, callback, photoId);
    }

    public final void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    @Override
    public final void handleStream(InputStream is) throws IOException {
        if (is != null) {
            // The file name is the id appended directly to the image directory path, so an id of
            // 42 gives imageDir + "42".
            String path = AppPaths.imageDir + photoId;
            File file = new File(path);
            if (!file.exists()) {// 不存在
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // 步骤2：创建一个字节输出流对象
            FileOutputStream fos = new FileOutputStream(file);
            // 步骤3：经过循环将数据写入指定的文件中
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; a read of 0 bytes writes
            // nothing.
            while ((len = is.read(buffer)) >= 0) {
                fos.write(buffer, 0, len);
            }
            // 步骤4：释放资源
            fos.close();
        }
    }

    @Override
    public final void handleResponse(String responseText) {
    }

    @Override
    public final ErrorCallback getCallback() {
        return callback; //当前监听
    }

    @Override
    public final long getTimestamp() {
        return TimeUtil.currentTimeMillis();
    }

    @Override
    public final int getRequestType() {
        return 202;
    }
}
