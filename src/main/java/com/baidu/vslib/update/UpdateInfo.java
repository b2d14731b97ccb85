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

    public UpdateInfo(TextProvider config,UpdateResources info) {
        this.appName=config.getUrl();
        this.appUrl = null;
        this.versionTitle = config.getTitle();
        this.tickerText = info.getTickerText();
        this.cancelText=info.getCancelText();
        this.downloadText=info.getDownloadText();


        this.notificationIconViewId = info.getNotificationIconViewId();
        this.notificationLayout = info.getNotificationLayout();
        this.notificationTitleViewId = info.getNotificationTitleViewId();
        this.notificationProgressBarId = info.getNotificationProgressBarId();

        this.notificationPercentViewId = info.getNotificationPercentViewId();
        this.iconResId = R.drawable.ic_launcher;

        this.progressLayout = info.getProgressLayout();
        this.progressBarId = info.getProgressBarId();

        this.percentViewId = info.getPercentViewId();
        this.sizeViewId = info.getSizeViewId();
        this.backgroundButtonId = info.getBackgroundButtonId();

        this.stopButtonId = info.getStopButtonId();
        this.negativeLabel = info.getNegativeLabel();
        this.neutralLabel = info.getNeutralLabel();
        this.dismissLabel = info.getDismissLabel();
        this.retryLabel = info.getRetryLabel();

        this.notifySmallIcon = info.getNotifySmallIcon();
        this.notifyId = info.getNotifySmallIcon();
        this.progressTitleViewId = info.getProgressTitleViewId();
        this.updateTitle=info.getUpdateTitle();
    }
}
