/*
 * Callbacks that SmartNetStateReceiver invokes, one per connectivity broadcast, to report network
 * changes.
 */
package com.draranor.module.net;

/**
 * 网络状态变化回调
 */
public interface SmartNetStateListener {

	/** 没有可用网络 */
	void onNetInvaliable();

	void onWifiClosed();

	void onWifiConnected();

	void onMobileDataConnected();

	void onMobileDataClosed();
}
