package com.baidu.vslib.update;

/**
 * Ids and texts of the update dialog, the download progress dialog and the download notification.
 * UpdateInfo keeps most of these values under the getters' names.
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
	int getNotificationLayout();

	/** ImageView of the notification */
	int getNotificationIconViewId();

	/** title TextView of the notification */
	int getNotificationTitleViewId();

	/** percent TextView of the notification */
	int getNotificationPercentViewId();

	/** ProgressBar of the notification */
	int getNotificationProgressBarId();

	/** layout of the progress dialog */
	int getProgressLayout();

	/** ProgressBar of the progress dialog */
	int getProgressBarId();

	/** percent TextView of the progress dialog */
	int getPercentViewId();

	/** size TextView of the progress dialog */
	int getSizeViewId();

	/** "run in background" Button of the progress dialog */
	int getBackgroundButtonId();

	/** "stop" Button of the progress dialog */
	int getStopButtonId();

	/** title TextView of the progress dialog */
	int getProgressTitleViewId();

	/**
	 * The int getters return resource ids, and the String getters return ready text.
	 */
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
	String getUpdateTitle();

	String getPositiveText();

	/**
	 * mandatory lets the negative label differ when the update cannot be refused.
	 */
	String getNegativeText(boolean mandatory);

	/** ticker of the download notification */
	String getTickerText();

	/** toast when no network or the download failed */
	String getCancelText();

	/** toast when the file could not be written */
	String getDownloadText();
}
