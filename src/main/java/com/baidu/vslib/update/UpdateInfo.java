/*
 * A snapshot of strings and resource ids, copied once from a TextProvider and an UpdateResources,
 * kept Serializable so it can be passed to UpdateService. Every field is final and set only in the
 * constructor. DownloadTask uses the notification ids to update the progress notification and
 * cancelText and downloadText for its failure toasts. The progress, button and label ids describe
 * the download dialog views.
 */
package com.baidu.vslib.update;

import com.lanrimex.lepai.R;

import java.io.Serializable;

/**
 * 封装相关的String、int数据用于传递给UpdateService服务
 */
public class UpdateInfo implements Serializable {
    public final String appName;
    public final String appUrl;
    public final String updateTitle;
    public final String versionTitle;
    public final String tickerText;
    public final String cancelText;
    public final String downloadText;
    public final int notificationIconViewId;
    public final int notificationLayout;
    public final int notificationTitleViewId;
    public final int notificationProgressBarId;
    public final int notificationPercentViewId;
    /**
     * 图标id
     */
    public final int iconResId;
    public final int progressLayout;
    public final int progressBarId;
    public final int percentViewId;
    public final int sizeViewId;
    public final int backgroundButtonId;
    public final int stopButtonId;
    public final int negativeLabel;
    public final int neutralLabel;
    public final int dismissLabel;
    public final int retryLabel;
    public final int notifySmallIcon;
    public final int notifyId;
    public final int progressTitleViewId;

    public UpdateInfo(TextProvider textProvider,UpdateResources resources) {
        this.appName=textProvider.getAppName();
        // This constructor always leaves appUrl null.
        this.appUrl = null;
        // versionTitle comes from the TextProvider's title, not from the update resources.
        this.versionTitle = textProvider.getTitle();
        this.tickerText = resources.getTickerText();
        this.cancelText=resources.getCancelText();
        this.downloadText=resources.getDownloadText();


        this.notificationIconViewId = resources.getNotificationIconViewId();
        this.notificationLayout = resources.getNotificationLayout();
        this.notificationTitleViewId = resources.getNotificationTitleViewId();
        this.notificationProgressBarId = resources.getNotificationProgressBarId();

        this.notificationPercentViewId = resources.getNotificationPercentViewId();
        // The icon is the app's launcher drawable, not a value taken from UpdateResources.
        this.iconResId = R.drawable.ic_launcher;

        this.progressLayout = resources.getProgressLayout();
        this.progressBarId = resources.getProgressBarId();

        this.percentViewId = resources.getPercentViewId();
        this.sizeViewId = resources.getSizeViewId();
        this.backgroundButtonId = resources.getBackgroundButtonId();

        this.stopButtonId = resources.getStopButtonId();
        this.negativeLabel = resources.getNegativeLabel();
        this.neutralLabel = resources.getNeutralLabel();
        this.dismissLabel = resources.getDismissLabel();
        this.retryLabel = resources.getRetryLabel();

        this.notifySmallIcon = resources.getNotifySmallIcon();
        this.notifyId = resources.getNotifySmallIcon();
        this.progressTitleViewId = resources.getProgressTitleViewId();
        this.updateTitle=resources.getUpdateTitle();
    }
}
