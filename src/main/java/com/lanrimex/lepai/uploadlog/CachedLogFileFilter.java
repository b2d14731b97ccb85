package com.lanrimex.lepai.uploadlog;

import java.io.File;
import java.io.FileFilter;

/**
 * The logs cached for a later upload (*.log), counted against LogUploader.maxLogFiles.
 */
final class CachedLogFileFilter implements FileFilter {

    final LogUploader uploader;

    CachedLogFileFilter(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final boolean accept(File file) {
        // isFile drops directories whose names end in .log; the suffix match is case-sensitive.
        return file.isFile() && file.getName().endsWith(".log");
    }
}
