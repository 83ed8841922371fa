/*
 * Receives an EMMessage with an int state when a message is acknowledged, read or received in a
 * room.
 */
package com.qualevik.chat.chatlistener;

import com.easemob.chat.EMMessage;

public interface OnChatStateListener {
	public void onMsgAck(EMMessage messge, int state);//发送消息状态
	public void onMsgReadAck(EMMessage msg, int state);//消息已读状态
	public void onRecevRoomMsg(EMMessage msg, int state);
	
}
