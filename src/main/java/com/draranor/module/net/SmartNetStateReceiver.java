/*
 * When a listener is set, turns each connectivity broadcast into exactly one listener call. The
 * choice is judged first from the currently active network, then from the network named in the
 * broadcast.
 */
package com.draranor.module.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 把网络变化广播转成 SmartNetStateListener 的回调，其它广播不处理（交给子类）。
 */
public class SmartNetStateReceiver extends BroadcastReceiver {

	private SmartNetStateListener mListener = null;

	public SmartNetStateReceiver(Context context) {
	}

	public void setSmartNetStateListener(SmartNetStateListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		NetworkInfo changed = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		// Having no connected active network overrides everything else. Otherwise a changed
		// network that is disconnected is reported as closed by its type: Wi-Fi dropping while
		// mobile data stays up gives onWifiClosed. If neither case applies, the active network's
		// type picks the connected callback.
		if (active == null || !active.isConnected()) {
			mListener.onNetInvaliable();
		} else if (changed != null && !changed.isConnected()) {
			if (changed.getType() == ConnectivityManager.TYPE_WIFI) {
				mListener.onWifiClosed();
			} else {
				mListener.onMobileDataClosed();
			}
		} else if (active.getType() == ConnectivityManager.TYPE_WIFI) {
			mListener.onWifiConnected();
		} else {
			mListener.onMobileDataConnected();
		}
	}
}
