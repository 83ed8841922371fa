package com.easemob;

/** Stands in for the chat SDK's connection listener; -1014: the account signed in elsewhere. */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
