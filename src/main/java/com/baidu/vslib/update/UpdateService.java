/*
 * Service that runs an update download and owns its ongoing notification. onCreate registers an
 * ActionReceiver for show, hide and stop broadcasts, and onDestroy removes that receiver and the
 * notification. onStart records the package name and UpdateInfo, then starts a DownloadTask when a
 * non-empty update_task URL is supplied. The notification id is the package name's hash, so
 * showing and cancelling target the same entry.
 */
package com.baidu.vslib.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.baidu.vslib.util.StringUtils;

/**
 * 应用升级服务
 */
public class UpdateService extends Service {

    private BroadcastReceiver receiver; // 广播接收者
    UpdateInfo updateInfo = null; // 更新信息
    int fileSize; // 文件总大小
    boolean stopRequested = false; // 是否要求停止更新
    NotificationManager notificationManager; // notification管理器
    final ServiceBinder binder = new ServiceBinder(this); // 服务Binder
    /**
     * Empty until a start intent supplies one. It keys the notification id, so it must be set
     * before a notification is shown.
     */
    String packageName = ""; // 包名
    Notification notification; // 通知栏显示类
    int completedSize = 0; // 已下载大小

    /**
     * 关闭通知栏
     */
    final void cancelNotification() {
        // Nulling the notification turns repeated calls into no-ops.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(packageName.hashCode());
            notification = null;
        }
    }

    /**
     * 显示通知栏，点击后回到升级对话框
     */
    void showNotification(int max, int progress) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Needs updateInfo from an earlier start, and each call builds a fresh notification.
        notification = new Notification(updateInfo.iconResId, updateInfo.tickerText, System.currentTimeMillis());
        // Marked ongoing, so the user cannot swipe it away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews views = new RemoteViews(getPackageName(), updateInfo.notificationLayout);
        views.setImageViewResource(updateInfo.notificationIconViewId, updateInfo.iconResId);
        views.setTextViewText(updateInfo.notificationTitleViewId, updateInfo.versionTitle);
        // A zero progress leaves the percent text and bar as the layout defines them.
        if (progress != 0) {
            views.setTextViewText(updateInfo.notificationPercentViewId, progress + "%");
            views.setProgressBar(updateInfo.notificationProgressBarId, 100, progress, false);
        }
        notification.contentView = views;
        Intent dialog = new Intent(this, UpdateDialog.class);
        dialog.putExtra("com.baidu.vslib.update.intent_extra.max", max);
        dialog.putExtra("com.baidu.vslib.update.intent_extra.update_info", updateInfo);
        dialog.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
        // The continue extra tells the reopened dialog not to start this service again.
        dialog.putExtra("com.baidu.vslib.update.intent_extra.continue", true);
        notification.contentIntent = PendingIntent.getActivity(this, 0, dialog, 0);
        notificationManager.notify(packageName.hashCode(), notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ActionReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction("com.baidu.vslib.update.update_service.show_notification");
        filter.addAction("com.baidu.vslib.update.update_service.hide_notification");
        filter.addAction("com.baidu.vslib.update.update_service.stop_update");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is cancelled before the receiver is unregistered.
        cancelNotification();
        unregisterReceiver(receiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // 系统重启服务时intent为null
        if (intent == null) {
            return;
        }
        // 包名
        if (intent.hasExtra("com.baidu.vslib.update.intent_extra.packageName")) {
            // A start without this extra keeps the earlier package name.
            packageName = intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName");
        }
        // 更新信息
        updateInfo = (UpdateInfo) intent.getSerializableExtra("com.baidu.vslib.update.intent_extra.update_info");
        // 下载路径
        if (intent.getExtras() != null && intent.getExtras().get("com.baidu.vslib.update.intent_extra.update_task") != null) {
            String url = intent.getStringExtra("com.baidu.vslib.update.intent_extra.update_task");
            if (StringUtils.isNotEmpty(url)) {
                DownloadTask downloadTask = new DownloadTask(this);
                downloadTask.execute(new String[]{url});
            }
        }
    }
}
