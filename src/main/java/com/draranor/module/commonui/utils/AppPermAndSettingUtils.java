package com.draranor.module.commonui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 应用的权限和运行信息设置util
 */
public class AppPermAndSettingUtils {
	
	/**
	 * 检测指定权限是否允许
	 * @param mContext
	 * @param permissionName 权限名称：在AndroidManifest.xml上设置
	 * @param packageName 工程包名
	 * @return
	 */
	public static boolean checkPermissionWith(Context mContext , String permissionName , String packageName){
		PackageManager pm = mContext.getPackageManager() ;
		// Checks the permission as granted to the named package, which need not be the calling
		// app. Any result other than PERMISSION_GRANTED returns false.
		if (pm.checkPermission(permissionName, packageName) == PackageManager.PERMISSION_GRANTED) {
			return true ;
		}
		return false ;
	}
	
	/**
	 * 进入到指定包下的设置页面
	 * @param mContext
	 * @param settingPackageName 需要设置的包名称
	 */
	public static void breakToSetting (Context mContext ,String settingPackageName ){
		// Opens the system's app details page of settingPackageName.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", settingPackageName, null));
		mContext.startActivity(intent);
	}
	
}
