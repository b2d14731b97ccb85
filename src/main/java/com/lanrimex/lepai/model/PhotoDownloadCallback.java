/*
 * Error listener for PhotoDownloader that forwards each failure to the owner's handler as message
 * 7 carrying the exception; start and result events are ignored.
 */
package com.lanrimex.lepai.model;

/**
 * 下载失败时通知Handler
 */
final class PhotoDownloadCallback implements ModelListener {

    final PhotoDownloader owner;

    PhotoDownloadCallback(PhotoDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(Exception e) {
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(7, e));
        }
    }

    @Override
    public final void onResult(Object result) {
    }
}
