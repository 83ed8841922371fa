/*
 * Login callbacks for start, progress, success and failure with code and message, each carrying
 * user name and password, plus a contact-loading exception.
 */
package com.qualevik.chat.chatlistener;

public interface OnPreLogInListener {
	public void onStartLogin(String userName, String userPws);
	void onRequestProgressLogin(String userName, String userPws);

	public void onLoginSuccess(String userName, String userPws);
	public void onLoginFailed(int code, String userName,String userPws ,String msg);
	public void onLoadUserContactException();
}
