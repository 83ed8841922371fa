/*
 * Logout callbacks for success, progress, and failure with an error string.
 */
package com.qualevik.chat.chatlistener;

public interface OnUserLogOutListener {
	public void onLogOutSuccess();
	public void onLogOutProgress();
	public void onLogOutFailed(String error);
}
