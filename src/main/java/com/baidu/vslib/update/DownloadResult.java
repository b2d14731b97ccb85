/*
 * The outcome of one DownloadTask run, which decides what onPostExecute does next.
 */
package com.baidu.vslib.update;

/**
 * 下载的结果
 */
enum DownloadResult {
    NETWORK_ERROR, IO_ERROR, DOWNLOAD_STOPPED, DOWNLOAD_COMPLETED,BROWSER_DOWNLOAD
}
