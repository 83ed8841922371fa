/*
 * Callbacks for removing a user from a group; failure adds a reason and an error code.
 */
package com.qualevik.chat.chatlistener;

public interface OnRemoveUserStateListener extends CommonListener{
	public void onRemoveUserSuccess(String huanxinGroupId, String userName);
	public void onRemoveUserFailed(String huanxinGroupId, String userName, String reason, int errorCode);
}
