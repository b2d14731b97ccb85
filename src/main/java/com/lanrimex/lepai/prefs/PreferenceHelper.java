/*
 * Static access to the app's default SharedPreferences through one shared editor. Constructing an
 * instance once initializes both, and every static method throws NullPointerException if called
 * before that. putInt and putLong only stage values, which are stored when commit is called.
 */
package com.lanrimex.lepai.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHelper
{
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;
    
    public PreferenceHelper(Context context)
    {
	if (prefs == null)
	    synchronized (context)
	    {
		if (prefs == null)
		{
		    prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    editor = prefs.edit();
		}
	    }
    }
    
    public static long getLong(String key)
    {
	// A missing key reads as -1.
	return prefs.getLong(key, -1);
    }
    
    public static boolean commit()
    {
	return editor.commit();
    }
    
    public static boolean putInt(String name, int intvalue)
    {
	return editor.putInt(name, intvalue) != null;
    }
    
    public static boolean putLong(String name, long longvalue)
    {
	return editor.putLong(name, longvalue) != null;
    }
    
    public static int getInt(String name, int defaultValue)
    {
	return prefs.getInt(name, defaultValue);
    }
}
