package com.draranor.module.commonui.utils;

import android.os.Build;

/**
 * Android 的版本号
 *
 */
public class SmartSDKVersion {
	
	/**
	 * Android SDK Version
	 * @return
	 */
	public static int getAndroidSDKVersion (){ 
		int version = 0 ;
		// Returns the device API level. For example, it returns 8 on Android 2.2, matching
		// AppSDK.API_8.
		try{ version = Build.VERSION.SDK_INT; } catch (NumberFormatException e) { }
		return version ;
	}
}
