package com.qualevik.chat.chatlistener;

public interface OnAddToHuanXinGroupListener extends CommonListener{
	public void addSuccess(String huanxinGroupId);
	/**
	 * Failure passes no group id, only a code, the group name and a message.
	 */
	public void addFailed(int code, String groupName ,String msg);
}
