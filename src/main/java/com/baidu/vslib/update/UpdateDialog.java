/*
 * Activity that shows download progress and controls for an update. onCreate reads the package
 * name and UpdateInfo from its intent and builds the layout from ids in UpdateInfo. It wires the
 * two buttons, starts the package's update service unless relaunched with the continue extra, and
 * registers DownloadDialogReceiver for progress broadcasts. Leaving the screen before finished is
 * set broadcasts show_notification, and returning broadcasts hide_notification, so progress moves
 * between this window and the notification.
 */
package com.baidu.vslib.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.vslib.util.StringUtils;

public class UpdateDialog extends Activity {

    private Intent intent;
    String packageName; // 完整包名
    private BroadcastReceiver receiver; // 广播接收者
    /**
     * Mirrors the bar's max so percent can be derived from it, and it is sent with notification
     * requests.
     */
    int maxValue; // 进度条最大值
    ProgressBar progressBar; // 进度条
    TextView percentText; // 进度百分比
    TextView sizeText; // 已下载大小及文件总大小
    private Button backgroundButton; // 后台升级按钮
    private Button stopButton; // 停止下载按钮
    private Handler progressHandler; // 刷新进度Handler
    /**
     * Set by the finish broadcast; while it is false, onStop and onDestroy ask the service for a
     * notification.
     */
    boolean finished = false; // 下载是否完成

    /**
     * 刷新进度
     */
    final void refreshProgress() {
        // Coalesces refreshes: while a redraw message is still queued, new calls add nothing, so a
        // burst of updates costs one redraw.
        if (progressHandler != null && !progressHandler.hasMessages(0)) {
            progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 刷新进度
     * 
     * @param progress
     *            进度
     */
    public final void updateProgress(final int progress) {
        // Updates that arrive while the bar is not set are dropped.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            refreshProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the download running: it asks for the notification and closes the window
        // instead of stopping anything.
        Intent notify = new Intent("com.baidu.vslib.update.update_service.show_notification");
        notify.putExtra("com.baidu.vslib.update.intent_extra.max", maxValue);
        notify.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
        sendBroadcast(notify);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onResume checks it for the continue extra.
        intent = getIntent();
        // 包名
        if (intent.hasExtra("com.baidu.vslib.update.intent_extra.packageName")) {
            packageName = intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName");
        }
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载更新信息
        UpdateInfo info = StringUtils.castTo(intent.getSerializableExtra("com.baidu.vslib.update.intent_extra.update_info"),
                UpdateInfo.class);
        setContentView(info.progressLayout);

        progressBar = (ProgressBar) findViewById(info.progressBarId);
        percentText = (TextView) findViewById(info.percentViewId);
        sizeText = (TextView) findViewById(info.sizeViewId);
        backgroundButton = (Button) findViewById(info.backgroundButtonId);
        stopButton = (Button) findViewById(info.stopButtonId);

        backgroundButton.setOnClickListener(new BackgroundClickListener(this));
        stopButton.setOnClickListener(new StopClickListener(this));
        progressHandler = new ProgressHandler(this);
        receiver = new DownloadDialogReceiver(this);

        // 开始更新
        Intent service = new Intent();
        // The service is addressed by an action built from the package name and is restricted to
        // that package.
        service.setAction(this.packageName + ".UpdateService");
        service.setPackage(this.packageName);

        // All incoming extras are forwarded to the service when update info is present.
        if (intent.getExtras().get("com.baidu.vslib.update.intent_extra.update_info") != null) {
            service.putExtras(intent.getExtras());
        }
        service.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
        // A continue extra marks a relaunch from the notification, whose download is already
        // running, so the service is not started twice.
        if (!intent.hasExtra("com.baidu.vslib.update.intent_extra.continue")) {
            startService(service);
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction("com.baidu.vslib.update.download_dialog.value");
        filter.addAction("com.baidu.vslib.update.download_dialog.max");
        filter.addAction("com.baidu.vslib.update.download_dialog.finish");
        filter.addAction("com.baidu.vslib.update.download_dialog.toast");
        // Registered here and released in onDestroy, so the receiver lives as long as this
        // activity.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (!finished) {
            Intent notify = new Intent("com.baidu.vslib.update.update_service.show_notification");
            notify.putExtra("com.baidu.vslib.update.intent_extra.max", maxValue);
            notify.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
            sendBroadcast(notify);
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // 隐藏通知栏
        Intent cancelNotification = new Intent("com.baidu.vslib.update.update_service.hide_notification");
        cancelNotification.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
        sendBroadcast(cancelNotification);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A relaunch from the notification hides it once the dialog is visible.
        if (intent.hasExtra("com.baidu.vslib.update.intent_extra.continue")) {
            // 隐藏通知栏
            Intent cancelNotification = new Intent("com.baidu.vslib.update.update_service.hide_notification");
            cancelNotification.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
            sendBroadcast(cancelNotification);
        }
    }

    @Override
    protected void onStop() {
        if (!finished) {
            Intent notify = new Intent("com.baidu.vslib.update.update_service.show_notification");
            notify.putExtra("com.baidu.vslib.update.intent_extra.max", maxValue);
            notify.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
            sendBroadcast(notify);
        }
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every press that no view handled, so the base Activity never acts on it; other
        // actions fall through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }

}
