/*
 * Asks ConnectivityManager for the active network and reports whether one exists and is connected;
 * having no active network counts as offline.
 */
package com.draranor.module.commonui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWork {

	/** 系统报告有已连接的网络时为 true */
	@SuppressWarnings("deprecation")
	public static boolean netIsAvilable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
