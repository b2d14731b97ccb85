package com.baidu.vslib.resource.provider;

import android.content.Context;

import com.baidu.vslib.resource.LayoutIds;
import com.baidu.vslib.resource.ResourceIds;
import com.baidu.vslib.resource.StringIds;
import com.baidu.vslib.resource.ViewIds;
import com.baidu.vslib.update.UpdateResources;

import java.lang.ref.SoftReference;

/**
 * Maps the UpdateResources interface onto fixed resource ids and localized strings read from the
 * given Context.
 */
public final class ResourceProvider implements UpdateResources {

	/**
	 * Held softly so the provider can be collected under memory pressure; getInstance then builds
	 * a new one.
	 */
	public static SoftReference<ResourceProvider> instance = null;
	public final Context context;

	/**
	 * Not synchronized, so two threads can each build an instance; the last one stored wins. A
	 * cached instance keeps its first Context, and later Context arguments are ignored.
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
	public final int getIconId() {
		return ResourceIds.icon;
	}
	
	@Override
	public final int getColorId() {
		return ResourceIds.color;
	}
	
	@Override
	public final int getProgressBarId() {
		return ResourceIds.progressBar;
	}
	
	@Override
	public final int getTextViewId() {
		return ResourceIds.textView;
	}
	
	@Override
	public final int getCancelButtonId() {
		return ResourceIds.cancelButton;
	}
	
	@Override
	public final int getDescriptionId() {
		return ResourceIds.description;
	}
	
	@Override
	public final int getUpdateButtonId() {
		return ResourceIds.updateButton;
	}
	
	@Override
	public final int getAnimId() {
		return ResourceIds.anim;
	}
	
	@Override
	public final int getThemeId() {
		return ResourceIds.theme;
	}
	
	@Override
	public final int getStyleId() {
		return ResourceIds.style;
	}
	
	@Override
	public final int getDimenId() {
		return ResourceIds.dimen;
	}
	
	/**
	 * Returns a layout id from LayoutIds, not an icon drawable id.
	 */
	@Override
	public final int getNotificationIconId() {
		return LayoutIds.layoutNotification;
	}	
	
	@Override
	public final int getLayoutNotificationId() {
		return ResourceIds.layoutNotification;
	}
	
	@Override
	public final int getLayoutDialogId() {
		return ResourceIds.layoutDialog;
	}
	
	@Override
	public final int getLayoutProgressId() {
		return ResourceIds.layoutProgress;
	}
	
	@Override
	public final int getLayoutUpdateId() {
		return ResourceIds.layoutUpdate;
	}
	
	@Override
	public final int getTitleId() {
		return ViewIds.viewTitle;
	}
	
	@Override
	public final String getAppName() {
		return this.context.getString(StringIds.appName);
	}

	@Override
	public final String getUpdateTitle() {
		return this.context.getString(StringIds.updateTitle);
	}
		
	/**
	 * True selects the normal update message; false selects the message for the invalid case.
	 */
	@Override
	public final String getUpdateMessage(boolean isvalid) {
		return isvalid ? this.context.getString(StringIds.updateMessage) : this.context.getString(StringIds.updateMessageInvalid);
	}
	
	/**
	 * Returns the dialog layout id, not a drawable.
	 */
	@Override
	public final int getIconResId() {
		return LayoutIds.layoutDialog;
	}

	/**
	 * Returns the progress layout id, not a button view id.
	 */
	@Override
	public final int getButtonId() {
		return LayoutIds.layoutProgress;
	}

	@Override
	public final String getOkText() {
		return this.context.getString(StringIds.ok);
	}
	
	@Override
	public final String getInstallText() {
		return this.context.getString(StringIds.install);
	}
	
	@Override
	public final String getLaterText() {
		return this.context.getString(StringIds.later);
	}
	
	@Override
	public final String getDownloadTitle() {
		return this.context.getString(StringIds.downloadTitle);
	}
	
	@Override
	public final String getCheckingText() {
		return this.context.getString(StringIds.checking);	
	}
	
	@Override
	public final String getNoUpdateText() {
		return this.context.getString(StringIds.noUpdate);
	}
	
	@Override
	public final String getErrorText() {
		return this.context.getString(StringIds.error);
	}
	
	@Override
	public final String getRetryText() {
		return this.context.getString(StringIds.retry);
	}
	
	@Override
	public final String getCancelText() {
		return this.context.getString(StringIds.cancel);
	}

	@Override
	public final String getSizeText() {
		return this.context.getString(StringIds.size);
	}

	@Override
	public final String getSkipText() {
		return this.context.getString(StringIds.skip);
	}

}
