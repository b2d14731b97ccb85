package com.baidu.vslib.update;

import com.lanrimex.lepai.R;

import java.io.Serializable;

/**
 * 封装相关的String、int数据用于传递给UpdateService服务
 */
public class UpdateInfo implements Serializable {
    public final String appName;
    public final String appUrl;
    public final String apkPath;
    public final String versionTitle;
    public final String updateNote;
    public final String cancelText;
    public final String downloadText;
    public final int buildId;
    public final int periodHours;
    public final int forceFlag;
    public final int majorFlag;
    public final int titleResId;
    /**
     * 图标id
     */
    public final int iconResId;
    public final int dialogWidth;
    public final int dialogHeight;
    public final int progressStyle;
    public final int textColor;
    public final int buttonColor;
    public final int positiveLabel;
    public final int negativeLabel;
    public final int neutralLabel;
    public final int dismissLabel;
    public final int retryLabel;
    public final int notifySmallIcon;
    public final int notifyId;
    public final int extraFlag;

    public UpdateInfo(TextProvider config,UpdateResources info) {
        this.appName=config.getUrl();
        this.appUrl = null;
        this.versionTitle = config.getTitle();
        this.updateNote = info.getUpdateNote();
        this.cancelText=info.getCancelText();
        this.downloadText=info.getDownloadText();


        this.buildId = info.getBuildId();
        this.periodHours = info.getPeriodHours();
        this.forceFlag = info.getForceFlag();
        this.majorFlag = info.getMajorFlag();

        this.titleResId = info.getTitleResId();
        this.iconResId = R.drawable.ic_launcher;

        this.dialogWidth = info.getDialogWidth();
        this.dialogHeight = info.getDialogHeight();

        this.progressStyle = info.getProgressStyle();
        this.textColor = info.getTextColor();
        this.buttonColor = info.getButtonColor();

        this.positiveLabel = info.getPositiveLabel();
        this.negativeLabel = info.getNegativeLabel();
        this.neutralLabel = info.getNeutralLabel();
        this.dismissLabel = info.getDismissLabel();
        this.retryLabel = info.getRetryLabel();

        this.notifySmallIcon = info.getNotifySmallIcon();
        this.notifyId = info.getNotifySmallIcon();
        this.extraFlag = info.getExtraFlag();
        this.apkPath=info.getApkPath();
    }
}
