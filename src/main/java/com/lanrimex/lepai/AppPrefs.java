/*
 * Singleton wrapper over the default shared preferences that reads and writes boolean flags for
 * forced voice upload, the shortcut, the two guide screens and private messages. Call getInstance
 * before any other method. Every static accessor uses the preferences field that getInstance sets,
 * so calling one first throws NullPointerException.
 */
package com.lanrimex.lepai;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPrefs {
	private static AppPrefs instance = null;
	private static SharedPreferences preferences = null;

	/**
	 * Only the context from the first call is used. Later calls ignore their argument and return
	 * the same instance.
	 */
	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AppPrefs();
			preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
		}
		return instance;
	}
	
	
	public static void setForceVoiceFlag(boolean force)
	{
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("created_forceuploadvoice_flag",force);
		// commit writes synchronously, so the flag is stored when this returns.
		editor.commit();
	}

	public static boolean isForceVoiceFlag()
	{
		// Reads false until setForceVoiceFlag has stored a value.
		return preferences.getBoolean("created_forceuploadvoice_flag", false);
	}
	
	public static boolean isShortcutCreated()
	{
		return preferences.getBoolean("created_shortcut_flag", false);
	}
	
	/**
	 * The mark and enable methods in this class only ever store true, and nothing here clears
	 * these flags.
	 */
	public static void markShortcutCreated()
	{
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("created_shortcut_flag",true);
		editor.commit();
	}
	
	public static boolean isShowGuideUi()
	{
		return preferences.getBoolean("created_showguideui_flag", false);
	}
	
	public static void markShowGuideUi()
	{
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("created_showguideui_flag",true);
		editor.commit();
	}
	
	
	public static boolean isShowHomeGuideUi()
	{
		return preferences.getBoolean("created_showhomeguideui_flag", false);
	}
	
	public static void markShowHomeGuideUi()
	{
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("created_showhomeguideui_flag",true);
		editor.commit();
	}

	public static boolean isPrivmsgEnabled() {
		return preferences.getBoolean("enable_privmsg_flag", false);
	}
	
	public static void enablePrivmsg() {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("enable_privmsg_flag", true);
		editor.commit();
	}
}
