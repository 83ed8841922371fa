/*
 * Group creation callbacks: start, success with the new group id, or failure code and message.
 */
package com.qualevik.chat.chatlistener;

public interface OnCreateGroupListener extends CommonListener{
	public void onCreateGroupSuccess(String huanxinGroupId);
	public void onCreateGroupFailed(int code, String msg);
	public void startCreateGroup();
}
