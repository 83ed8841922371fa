package com.draranor.module.sharedprefered;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each call looks up the preferences file named by pre in MODE_PRIVATE (private to the app), so
 * keys are kept separately per file.
 */
public class SmartSharePreference {
	
	public static void saveConfigStr(Context context, String pre, String key, String value){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		// commit() writes synchronously on the calling thread, so the value is on disk when the
		// method returns.
		localSharedPreferences.edit().putString(key, value).commit();
	}
	public static void clearAllKey(Context context, String pre){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		// Removes every key in the file named pre only; other preference files are untouched.
		localSharedPreferences.edit().clear().commit();
	}
	public static String getConfigStr(Context context, String pre, String key, String deValue){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		// Returns deValue when the key is absent; a key stored under another type makes the typed
		// getters throw ClassCastException.
		return localSharedPreferences.getString(key, deValue);
	}
	
	public static void saveConfigBool(Context context, String pre, String key, boolean value){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		localSharedPreferences.edit().putBoolean(key, value).commit();
	}
	
	public static boolean getConfigBool(Context context, String pre, String key, boolean deValue){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		return localSharedPreferences.getBoolean(key, deValue);
	}
	

	public static void saveConfigInt(Context context, String pre, String key, int value){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		localSharedPreferences.edit().putInt(key, value).commit();
	}
	
	public static int getConfigInt(Context context, String pre, String key, int deValue){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		return localSharedPreferences.getInt(key, deValue);
	}
	
	public static void saveConfigFloat(Context context, String pre, String key, float value){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		localSharedPreferences.edit().putFloat(key, value).commit();
	}
	
	public static float getConfigFloat(Context context, String pre, String key, float deValue){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		return localSharedPreferences.getFloat(key, deValue);
	}
	
	public static void saveConfigLong(Context context, String pre, String key, long value){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		localSharedPreferences.edit().putLong(key, value).commit();
	}
	
	public static long getConfigLong(Context context, String pre, String key, long deValue){
		SharedPreferences localSharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
		return localSharedPreferences.getLong(key, deValue);
	}
}
