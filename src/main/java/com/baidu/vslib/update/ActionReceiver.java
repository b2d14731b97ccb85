/*
 * Receives update-service broadcasts and forwards them to the owning UpdateService through its
 * binder. Any broadcast whose package-name extra differs from the service's own is ignored. A hide
 * action cancels the notification and re-broadcasts the download-dialog max message with the file
 * size and bytes done, so the dialog can restore its progress. A show action pushes max and
 * percent into the notification. A stop action sets or clears the stop flag that the download loop
 * polls.
 */
package com.baidu.vslib.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionReceiver extends BroadcastReceiver {
    final UpdateService service;
    ActionReceiver(UpdateService service){
        this.service=service;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName");
        // Each broadcast carries the sender's package name, and only broadcasts for this service's
        // package are acted on.
        if(!packageName.equals(service.packageName)){
            return ;
        }

        String action = intent.getAction();

        if( "com.baidu.vslib.update.update_service.hide_notification".equals(action) ){
            service.binder.hideNotification();

            Intent maxIntent = new Intent("com.baidu.vslib.update.download_dialog.max");
            maxIntent.putExtra("com.baidu.vslib.update.intent_extra.value", service.fileSize);
            // completedSize stays 0 until DownloadTask publishes progress, so before the first
            // update the dialog gets no completed value.
            if( service.completedSize != 0 ){
                maxIntent.putExtra("com.baidu.vslib.update.intent_extra.completedSize",  service.completedSize);
            }
            maxIntent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
            service.sendBroadcast(maxIntent);
        } else if( "com.baidu.vslib.update.update_service.show_notification".equals(action) ){
            int max = intent.getIntExtra("com.baidu.vslib.update.intent_extra.max", 0);
            int value = intent.getIntExtra("com.baidu.vslib.update.intent_extra.percent", 0);
            service.binder.updateProgress(max, value);
        } else if( "com.baidu.vslib.update.update_service.stop_update".equals(action) ){
            // If the extra is missing, the value reads as false, which clears a pending stop
            // request.
            boolean stop = intent.getBooleanExtra("com.baidu.vslib.update.intent_extra.value", false);
            service.binder.setStopped(stop);
        }
    }
}
