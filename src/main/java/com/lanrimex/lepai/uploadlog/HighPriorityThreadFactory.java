/*
 * Thread factory that LogUploader.ensureExecutor uses when it creates the executor. Each thread it
 * makes gets priority 3, which lies between Thread.MIN_PRIORITY (1) and Thread.NORM_PRIORITY (5).
 */
package com.lanrimex.lepai.uploadlog;

import java.util.concurrent.ThreadFactory;

final class HighPriorityThreadFactory implements ThreadFactory {

    final LogUploader uploader;

    HighPriorityThreadFactory(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
       
        t.setPriority(3);
        return t;
    }
}
