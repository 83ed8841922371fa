package com.qualevik.chat.chatlistener;

public interface OnReleaseGroupStateListener extends CommonListener{
	public void startReleaseGroup();
	public void onReleaseGroupSuccess(String huanxinGroupId);
	/**
	 * Failure reports the group id and the error message, plus an int state.
	 */
	public void onReleaseGroupFailed(String huanxinGroupId, String msg, int state);
}
