/*
 * Thread factory that LogUploader.submitTask uses when it has to create the executor; each thread
 * it makes runs at Thread.MIN_PRIORITY (1).
 */
package com.lanrimex.lepai.uploadlog;

import java.util.concurrent.ThreadFactory;

final class LowPriorityThreadFactory implements ThreadFactory {

    final LogUploader uploader;
    
    LowPriorityThreadFactory(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }
}
