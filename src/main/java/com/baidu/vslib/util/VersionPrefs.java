/*
 * Stores update-check state in a private preferences file named after the package. It holds the
 * online version code, the last ignored version code and time, the restart time and the last check
 * time. getInstance keeps one instance through a soft reference and rebuilds it after reclamation,
 * and each setter commits its write at once. hasNewVersion compares the stored online code with
 * AppConstants.versionCode.
 */
package com.baidu.vslib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VersionPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String PREF_APP_UID = "app_uid";
	
	private static final String PREF_LAST_IGNORE_TIME = "last_ignore_time";
	private static final String PREF_LAST_IGNORE_VERSION_CODE = "last_ignore_version_code";	
	private static final String PREF_ONLINE_VERSION_CODE = "online_version_code";

	private static final String PREF_LAST_RESTART_MSECS = "last_restart_msecs";
	private static final String PREF_LAST_CHECKED_UPDATE_TIME = "last_checked_update_time";

	private final SharedPreferences preferences;
	private static SoftReference<VersionPrefs> instance = null;
	private final Context appContext;

	/**
	 * Both date methods use this one pattern, so stored text and parsed text stay in step.
	 */
	private final DateFormat updateDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String cachedAppUid = null;

	/**
	 * This method and the inner block both lock VersionPrefs.class, so one caller at a time builds
	 * the instance.
	 */
	synchronized public static VersionPrefs getInstance(final Context context) {
		VersionPrefs versionPrefs = null;
		if (instance != null) {
			versionPrefs = instance.get();
		}
		if (versionPrefs == null) {
			synchronized (VersionPrefs.class) {
				versionPrefs = null;
				if (instance != null) {
					versionPrefs = instance.get();
				}
				if (versionPrefs == null) {
					versionPrefs = new VersionPrefs(context);
					instance = new SoftReference<VersionPrefs>(versionPrefs);
				}
			}
		}		
		return versionPrefs;
	}

	private VersionPrefs(final Context context) {
		// The application context is kept, so the cached instance does not hold a passed activity.
		this.appContext = context.getApplicationContext();
		this.preferences = this.appContext.getSharedPreferences(this.appContext.getPackageName() + ".pref_vslib_info",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only this object's own file counts, and a change to the app uid key clears the cached
		// uid.
		if (sharedPreferences == this.preferences) {
			if (PREF_APP_UID.equals(key)) {
				this.cachedAppUid = null;
			}
		}	
	}

	public final void setOnlineVersionCode(final int versionCode) {
		final Editor preferencesEditor = this.preferences.edit();
		preferencesEditor.putInt(PREF_ONLINE_VERSION_CODE, versionCode);
		preferencesEditor.commit();
	}

	public final int getLastIgnoreVersionCode() {
		// Returns -1 when nothing was stored.
		return this.preferences.getInt(PREF_LAST_IGNORE_VERSION_CODE, -1);
	}
	
	public final void setLastIgnoreVersionCode(final int versionCode) {
		final Editor preferencesEditor = this.preferences.edit();
		preferencesEditor.putInt(PREF_LAST_IGNORE_VERSION_CODE, versionCode);
		preferencesEditor.commit();
	}	
	
	public final long getLastIgnoreTime() {
		long lastIgnoreTime = 0;
		try {
			// getLong throws ClassCastException if the key holds another type, and that case
			// yields 0 like a missing key.
			lastIgnoreTime = this.preferences.getLong(PREF_LAST_IGNORE_TIME, 0);
		} catch (Exception ignored) {

		}
		return lastIgnoreTime;
	}
	
	public final void setLastIgnoreTime(final long time) {
		final Editor preferencesEditor = this.preferences.edit();
		preferencesEditor.putLong(PREF_LAST_IGNORE_TIME, time);
		preferencesEditor.commit();
	}	
	
	public final long getLastRestartMsecs() {
		return this.preferences.getLong(PREF_LAST_RESTART_MSECS, -1);
	}
	
	public final void setLastRestartMsecs(final long value) {
		final Editor preferencesEditor = this.preferences.edit();
		preferencesEditor.putLong(PREF_LAST_RESTART_MSECS, value);
		preferencesEditor.commit();
	}	

	public final Date getLastCheckedUpdateTime() {
		Date lastCheckedUpdateTime = null;
		try {
			// An unset key parses a fixed default written in the same pattern, so only malformed
			// stored text gives null.
			lastCheckedUpdateTime = this.updateDateFormat.parse(this.preferences.getString(
					VersionPrefs.PREF_LAST_CHECKED_UPDATE_TIME, "2012-10-01 00:00:00"));
		} catch (ParseException ignored) {
		}
		return lastCheckedUpdateTime;
	}
	
	public final void setLastCheckedUpdateTime(final Date value) {
		final Editor preferencesEditor = this.preferences.edit();
		preferencesEditor.putString(PREF_LAST_CHECKED_UPDATE_TIME, this.updateDateFormat.format(value));
		preferencesEditor.commit();
	}	

	public final boolean hasNewVersion() {
		// An unset online code reads -1, so the result is false while the installed code is -1 or
		// more; e.g. online 12 over installed 10 gives true.
		return this.preferences.getInt(PREF_ONLINE_VERSION_CODE, -1) > AppConstants.versionCode;
	}
}
