package com.baidu.vslib.download;

/**
 * 文件下载状态
 */
enum DownloadStatus {
    /** 网络错误 */
    NETWORK_ERROR,
    /** IO错误 */
    IO_ERROR,
    /** 下载终止 */
    DOWNLOAD_STOPPED,
    /** 下载完成 */
    DOWNLOAD_COMPLETED,
    /** 浏览器下载 */
    BROWSER_DOWNLOAD,
}
