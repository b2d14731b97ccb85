/*
 * On click, broadcasts a stop-update request tagged with the dialog's package name; unlike the
 * background button, it leaves the dialog open.
 */
package com.baidu.vslib.update;

import android.content.Intent;
import android.view.View;

/**
 * 停止升级服务
 */
final class StopClickListener implements View.OnClickListener {
    
    final UpdateDialog dialog;
    
    StopClickListener(UpdateDialog instance) {
        this.dialog = instance;
    }

    // 停止更新
    @Override
    public final void onClick(final View v) {
        Intent stop = new Intent("com.baidu.vslib.update.update_service.stop_update");
        stop.putExtra("com.baidu.vslib.update.intent_extra.value", true);
        stop.putExtra("com.baidu.vslib.update.intent_extra.packageName", dialog.packageName);
        dialog.sendBroadcast(stop);
    }
}
