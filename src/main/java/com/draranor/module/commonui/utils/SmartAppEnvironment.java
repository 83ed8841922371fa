/*
 * Reads this package's versionCode from PackageManager; a NameNotFoundException from
 * getPackageInfo goes to the caller unhandled.
 */
package com.draranor.module.commonui.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class SmartAppEnvironment {

	/** 当前应用的 versionCode */
	@SuppressWarnings("deprecation")
	public static int getAppVersionCode(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
