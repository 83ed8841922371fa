/*
 * Static helpers each read or write one typed value in the app-private preferences file named by
 * pre, opening that file again on every call. Saves go through commit, which writes synchronously
 * on the calling thread before returning, so a following get sees the new value. Each get returns
 * its deValue argument when the key is absent.
 */
package com.draranor.module.sharedprefered;

import android.content.Context;

/**
 * Each call looks up the preferences file named by pre in MODE_PRIVATE (private to the app), so
 * keys are kept separately per file.
 */
public class SmartSharePreference {
	
	/**
	 * Passing a null value acts as removing the key, so a later getConfigStr returns deValue.
	 */
	public static void saveConfigStr(Context context, String pre, String key, String value){
		context.getSharedPreferences(pre, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	public static void clearAllKey(Context context, String pre){
		// Empties only the pre file; files under other names keep their keys.
		context.getSharedPreferences(pre, Context.MODE_PRIVATE).edit().clear().commit();
	}
	public static String getConfigStr(Context context, String pre, String key, String deValue){
		// If the key was stored with another type, for example by saveConfigInt, this throws
		// ClassCastException instead of returning deValue; the same holds for every typed getter
		// here.
		return context.getSharedPreferences(pre, Context.MODE_PRIVATE).getString(key, deValue);
	}
	
	public static void saveConfigBool(Context context, String pre, String key, boolean value){
		context.getSharedPreferences(pre, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
	
	public static boolean getConfigBool(Context context, String pre, String key, boolean deValue){
		return context.getSharedPreferences(pre, Context.MODE_PRIVATE).getBoolean(key, deValue);
	}
	

	public static void saveConfigInt(Context context, String pre, String key, int value){
		context.getSharedPreferences(pre, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
	
	public static int getConfigInt(Context context, String pre, String key, int deValue){
		return context.getSharedPreferences(pre, Context.MODE_PRIVATE).getInt(key, deValue);
	}
	
	public static void saveConfigFloat(Context context, String pre, String key, float value){
		context.getSharedPreferences(pre, Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
	}
	
	public static float getConfigFloat(Context context, String pre, String key, float deValue){
		return context.getSharedPreferences(pre, Context.MODE_PRIVATE).getFloat(key, deValue);
	}
	
	public static void saveConfigLong(Context context, String pre, String key, long value){
		context.getSharedPreferences(pre, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
	
	public static long getConfigLong(Context context, String pre, String key, long deValue){
		return context.getSharedPreferences(pre, Context.MODE_PRIVATE).getLong(key, deValue);
	}
}
