package com.draranor.module.commonui.utils;

/**
 * Android 不同 API code 
 *
 */
public class AppSDK {
	
	/** API 8， froyo, Android 2.2 */
	public static final int API_8 = android.os.Build.VERSION_CODES.FROYO ;
}
