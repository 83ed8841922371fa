/*
 * Forwards the connected-network check to NetWork.netIsAvilable, which asks ConnectivityManager
 * for the active network.
 */
package com.draranor.module.net;

import android.content.Context;

import com.draranor.module.commonui.utils.NetWork;

public class SmartNetSettings {

	/** 是否有已连接的网络 */
	public static boolean netIsAviliable(Context context) {
		return NetWork.netIsAvilable(context);
	}
}
