/*
 * Task queued after a successful upload that walks the log cache directory on external storage.
 * Files ending in .dat are deleted, and each other file accepted by LogFileFilter becomes a
 * file-mode LogUploadTask. If the directory is missing it is created and nothing is uploaded.
 */
package com.lanrimex.lepai.uploadlog;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.util.DeviceInfo;

import java.io.File;

final class LogDirectoryScanner implements Runnable {

    final LogUploader uploader;

    public LogDirectoryScanner(LogUploader uploader) {
        this.uploader = uploader;
    }
    
    @Override
    public final void run() {
        // Does nothing at all while external storage is not mounted.
        if (DeviceInfo.isSdCardMounted()) {
            File dir = new File(AppPaths.logDir);
            // 存在并且为文件夹
            if(dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles(new LogFileFilter(this));
                int idx = 0;
                int len = files.length;
                for (idx = 0; idx < len; ++idx) {
                    File file = files[idx];
                    if (file.getAbsolutePath().endsWith(".dat")) {
                        file.delete();
                    } else {
                        LogUploadTask task = new LogUploadTask(uploader, file.getAbsolutePath());
                        // The executor is re-created first if needed, because a failed upload may
                        // have shut it down.
                        uploader.ensureExecutor();
                        // Submitted directly rather than through addTask, so the task joins
                        // pendingTasks only if a failed attempt later re-adds itself there.
                        uploader.executor.submit(task);
                    }
                }
            } else {
                dir.mkdirs();
            }
        }
    }
}
