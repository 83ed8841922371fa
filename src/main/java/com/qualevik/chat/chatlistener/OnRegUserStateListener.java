/*
 * Registration result callbacks; failure gives an int state rather than a message.
 */
package com.qualevik.chat.chatlistener;

public interface OnRegUserStateListener extends CommonListener{
	public void onRegisterFailed(String userName, String userPws, int state);
	public void onRegisterSuccess(String userName, String userPws);
}
