/*
 * Supplies the update library's layout ids, view ids, label ids and texts through UpdateResources.
 * Ids come from LayoutIds and ViewIds, from ResourceIds and StringIds, and from the app's R class.
 * Strings are read from the context kept at creation. getInstance holds one provider through a
 * soft reference and makes a new one when none is held or the old one was reclaimed.
 */
package com.baidu.vslib.resource.provider;

import android.content.Context;

import com.baidu.vslib.resource.LayoutIds;
import com.baidu.vslib.resource.ResourceIds;
import com.baidu.vslib.resource.StringIds;
import com.baidu.vslib.resource.ViewIds;
import com.baidu.vslib.update.UpdateResources;
import com.lanrimex.lepai.R;

import java.lang.ref.SoftReference;

public final class ResourceProvider implements UpdateResources {

	/**
	 * The soft reference lets the garbage collector drop the provider under memory pressure, and
	 * getInstance then builds a fresh one.
	 */
	public static SoftReference<ResourceProvider> instance = null;
	public final Context context;

	/**
	 * The context is used only when a provider is built; while one is held, later contexts are
	 * ignored and the first one stays.
	 */
	public static ResourceProvider getInstance(final Context context) {
		ResourceProvider resourceProvider = null;
		if (instance != null) {
			resourceProvider = instance.get();
		}
		if (resourceProvider == null) {
			resourceProvider = new ResourceProvider(context);
			instance = new SoftReference<ResourceProvider>(resourceProvider);
		}
		return resourceProvider;
	}

	private ResourceProvider(final Context context) {
		this.context = context;
	}

	@Override
	public final int getNotifySmallIcon() {
		return ResourceIds.icon;
	}
	
	public final int getColorId() {
		return ResourceIds.color;
	}
	
	@Override
	public final int getNotificationProgressBarId() {
		return ResourceIds.progressBar;
	}
	
	@Override
	public final int getNotificationTitleViewId() {
		return ResourceIds.textView;
	}
	
	@Override
	public final int getNegativeButtonId() {
		return ResourceIds.cancelButton;
	}
	
	@Override
	public final int getMessageViewId() {
		return ResourceIds.description;
	}
	
	@Override
	public final int getPositiveButtonId() {
		return ResourceIds.updateButton;
	}
	
	public final int getAnimId() {
		return ResourceIds.anim;
	}
	
	@Override
	public final int getDialogTheme() {
		return ResourceIds.theme;
	}
	
	public final int getStyleId() {
		return ResourceIds.style;
	}
	
	public final int getDimenId() {
		return ResourceIds.dimen;
	}
	
	/**
	 * Returns a layout id from LayoutIds.
	 */
	@Override
	public final int getNotificationLayout() {
		return LayoutIds.layoutNotification;
	}	
	
	/**
	 * Reads ResourceIds rather than the LayoutIds constant that getNotificationLayout returns, so
	 * the two come from different classes.
	 */
	public final int getLayoutNotificationId() {
		return ResourceIds.layoutNotification;
	}
	
	public final int getLayoutDialogId() {
		return ResourceIds.layoutDialog;
	}
	
	public final int getLayoutProgressId() {
		return ResourceIds.layoutProgress;
	}
	
	public final int getLayoutUpdateId() {
		return ResourceIds.layoutUpdate;
	}
	
	@Override
	public final int getTitleViewId() {
		return ViewIds.viewTitle;
	}
	
	/**
	 * Each string getter calls getString on the kept context every time, so the text follows that
	 * context's locale.
	 */
	public final String getAppName() {
		return this.context.getString(StringIds.appName);
	}

	@Override
	public final String getUpdateTitle() {
		return this.context.getString(StringIds.updateTitle);
	}
		
	public final String getUpdateMessage(boolean isvalid) {
		// Both branches read from the kept context: true gives updateMessage, false gives
		// updateMessageInvalid.
		return isvalid ? this.context.getString(StringIds.updateMessage) : this.context.getString(StringIds.updateMessageInvalid);
	}
	
	/**
	 * Returns the dialog layout id from LayoutIds.
	 */
	@Override
	public final int getDialogLayout() {
		return LayoutIds.layoutDialog;
	}

	/**
	 * Returns the progress layout id from LayoutIds.
	 */
	@Override
	public final int getProgressLayout() {
		return LayoutIds.layoutProgress;
	}

	public final String getOkText() {
		return this.context.getString(StringIds.ok);
	}
	
	@Override
	public final String getPositiveText() {
		return this.context.getString(StringIds.install);
	}
	
	public final String getLaterText() {
		return this.context.getString(StringIds.later);
	}
	
	@Override
	public final String getTickerText() {
		return this.context.getString(StringIds.downloadTitle);
	}
	
	@Override
	public final String getCheckingText() {
		return this.context.getString(StringIds.checking);	
	}
	
	@Override
	public final String getUpToDateText() {
		return this.context.getString(StringIds.noUpdate);
	}
	
	@Override
	public final String getCheckErrorText() {
		return this.context.getString(StringIds.error);
	}
	
	@Override
	public final String getDownloadText() {
		// The download text reads the retry string, the same id that getRetryLabel returns.
		return this.context.getString(StringIds.retry);
	}
	
	@Override
	public final String getCancelText() {
		return this.context.getString(StringIds.cancel);
	}

	@Override
	public final String getSizeFormat() {
		return this.context.getString(StringIds.size);
	}

	public final String getSkipText() {
		return this.context.getString(StringIds.skip);
	}

	@Override
	public final int getContentViewId() {
		// These view ids come from the app's R class instead of the library's constant classes.
		return R.id.vslib_content;
	}

	@Override
	public final int getCheckBoxId() {
		return R.id.vslib_check;
	}

	@Override
	public final int getNotificationIconViewId() {
		return R.id.vslib_notify_icon;
	}

	@Override
	public final int getNotificationPercentViewId() {
		return R.id.vslib_notify_percent;
	}

	@Override
	public final int getProgressBarId() {
		return R.id.vslib_progress_bar;
	}

	@Override
	public final int getPercentViewId() {
		return R.id.vslib_progress_percent;
	}

	@Override
	public final int getSizeViewId() {
		return R.id.vslib_progress_size;
	}

	@Override
	public final int getBackgroundButtonId() {
		return R.id.vslib_background;
	}

	@Override
	public final int getStopButtonId() {
		return R.id.vslib_stop;
	}

	@Override
	public final int getProgressTitleViewId() {
		return R.id.vslib_progress_title;
	}

	@Override
	public final int getNegativeLabel() {
		// The label getters return string ids for the caller to resolve, unlike the text getters,
		// which resolve them here.
		return StringIds.later;
	}

	@Override
	public final int getNeutralLabel() {
		return StringIds.skip;
	}

	@Override
	public final int getDismissLabel() {
		return StringIds.ok;
	}

	@Override
	public final int getRetryLabel() {
		return StringIds.retry;
	}

	@Override
	public final String getNewLine() {
		// A fixed line break, not read from resources.
		return "\n";
	}

	@Override
	public final String getVersionFormat() {
		return this.context.getString(R.string.vslib_version_format);
	}

	@Override
	public final String getChoiceFormat() {
		return this.context.getString(R.string.vslib_choice_format);
	}

	@Override
	public final String getUnknownSizeText() {
		return this.context.getString(R.string.vslib_unknown_size);
	}

	@Override
	public final String getNegativeText(boolean mandatory) {
		// Mandatory updates get the exit string; all others get the later string that getLaterText
		// reads.
		return this.context.getString(mandatory ? R.string.vslib_exit : StringIds.later);
	}
}
