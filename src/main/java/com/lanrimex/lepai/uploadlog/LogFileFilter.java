package com.lanrimex.lepai.uploadlog;

import java.io.File;
import java.io.FileFilter;

/**
 * The files of the log directory that the scanner handles: cached logs (*.log) to upload and
 * old *.dat files to delete. Anything else there, such as the .uuid file, is left alone.
 */
final class LogFileFilter implements FileFilter {

    final LogDirectoryScanner scanner;

    LogFileFilter(LogDirectoryScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        // Directories are skipped even with a matching suffix, and the match is case-sensitive, so
        // a file ending in .LOG stays.
        return file.isFile() && (name.endsWith(".log") || name.endsWith(".dat"));
    }
}
