package com.baidu.vslib.update;

/**
 * Ids and texts of the update dialog, the download progress dialog and the download notification.
 * The int getters carry the names UpdateInfo keeps them under; the comment says what each one is.
 */
public interface UpdateResources {

	int getDialogTheme();

	/** layout of the update dialog */
	int getDialogLayout();

	int getMessageViewId();

	int getTitleViewId();

	int getPositiveButtonId();

	int getNegativeButtonId();

	int getContentViewId();

	int getCheckBoxId();

	/** layout of the download notification */
	int getPeriodHours();

	/** ImageView of the notification */
	int getBuildId();

	/** title TextView of the notification */
	int getForceFlag();

	/** percent TextView of the notification */
	int getTitleResId();

	/** ProgressBar of the notification */
	int getMajorFlag();

	/** layout of the progress dialog */
	int getDialogWidth();

	/** ProgressBar of the progress dialog */
	int getDialogHeight();

	/** percent TextView of the progress dialog */
	int getProgressStyle();

	/** size TextView of the progress dialog */
	int getTextColor();

	/** "run in background" Button of the progress dialog */
	int getButtonColor();

	/** "stop" Button of the progress dialog */
	int getPositiveLabel();

	/** title TextView of the progress dialog */
	int getExtraFlag();

	int getNegativeLabel();

	int getNeutralLabel();

	int getDismissLabel();

	int getRetryLabel();

	int getNotifySmallIcon();

	String getNewLine();

	/** one %s: the new version */
	String getVersionFormat();

	/** one %s: the new version */
	String getChoiceFormat();

	String getUnknownSizeText();

	/** one %f: the size in MB */
	String getSizeFormat();

	String getUpToDateText();

	String getCheckErrorText();

	String getCheckingText();

	/** title of the update and progress dialogs */
	String getApkPath();

	String getPositiveText();

	String getNegativeText(boolean mandatory);

	/** ticker of the download notification */
	String getUpdateNote();

	/** toast when no network or the download failed */
	String getCancelText();

	/** toast when the file could not be written */
	String getDownloadText();
}
