/*
 * Every read and write opens the preferences by name again, so callers share no object; the values
 * are shared only through the file. Keys used elsewhere include pMapa, pPodsjetnik and
 * pPodsjetnikVrijeme. A missing key reads as false, null or 0, so a 0 reminder time means it was
 * never saved.
 */
package com.jalbenex.smsparkingmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to a single SharedPreferences file, "MainPrefs", opened in private mode.
 */
public abstract class SettingsManager {
	
	public static final String PREFS_NAME = "MainPrefs";
	
	/**
	 * value is a boxed Boolean, and a null value throws when it is unboxed for putBoolean.
	 */
	public static void PutBooleanValue(Context context, String SettingName, Boolean value) 
	{
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(SettingName, value);
	
	    // commit writes to storage before it returns, so a value saved just before finish() is
	    // there for the next screen's read.
	    editor.commit();
	}
	
	public static void PutStringValue(Context context, String SettingName, String value) 
	{
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(SettingName, value);
	
	    editor.commit();
	}
	
	public static void PutIntValue(Context context, String SettingName, int value) 
	{
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt(SettingName, value);
	
	    editor.commit();
	}
	
	public static Boolean GetBooleanValue(Context context, String SettingName)
	{
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // Returns false for a key that was never written.
	    return settings.getBoolean(SettingName, false);
	}
	
	public static String GetStringValue(Context context, String SettingName)
	{
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    return settings.getString(SettingName, null);
	}
	
	public static int GetIntValue(Context context, String SettingName)
	{
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // Returns 0 for a missing key; callers such as the settings screen treat 0 as unset.
	    return settings.getInt(SettingName, 0);
	}
}
