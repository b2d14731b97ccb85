/*
 * Held by UpdateService as its binder. Callers such as ActionReceiver use it to hide or refresh
 * the progress notification and to set or clear the stop flag that DownloadTask checks between
 * reads.
 */
package com.baidu.vslib.update;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final UpdateService service;
    public ServiceBinder(UpdateService updateService){
        service=updateService;
    }
    public final void hideNotification(){
        service.cancelNotification();
    }
    public final void updateProgress(int max,int percent){
        service.showNotification(max, percent);
    }
    public final void setStopped(boolean stopped){

        service.stopRequested=stopped;
    }

}
