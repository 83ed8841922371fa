package com.qualevik.chat.chatlistener;

public interface OnAddToHuanXinGroupListener extends CommonListener{
	public void addSuccess(String huanxinGroupId);
	/**
	 * Failure passes a code, the group id and a message.
	 */
	public void addFailed(int code, String huanxinGroupId ,String msg);
}
