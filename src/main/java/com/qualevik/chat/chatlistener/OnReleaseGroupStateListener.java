package com.qualevik.chat.chatlistener;

public interface OnReleaseGroupStateListener extends CommonListener{
	public void startReleaseGroup();
	public void onReleaseGroupSuccess(String huanxinGroupId);
	/**
	 * Failure reports both the group id and the name, plus an int state and no message text.
	 */
	public void onReleaseGroupFailed(String huanxinGroupId, String groupName, int state);
}
