/*
 * Group exit callbacks; failure carries a code, the group id and a message.
 */
package com.qualevik.chat.chatlistener;

public interface OnExitGroupListener extends CommonListener{
	public void onExitSuccess(String groupId);
	public void onExitFailed(int code, String groupId,String msg);
}
