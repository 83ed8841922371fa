/*
 * Chat contract that also receives Easemob SDK events through EMEventListener; it sends semaphore
 * text to a user and handles received ones.
 */
package com.qualevik.chat.core;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;

public interface ChatModel extends EMEventListener{
	public void sendSemaphoreToUser(String huanxinUserId, String semaphoreContent, EMCallBack callback);
	
	public void recevSemaphore(int tpye, String huanxinId, String semaContent, String semType);
	
}
