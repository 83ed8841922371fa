package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the chat SDK's conversation with one user or group: its messages and unread count. */
public class EMConversation {
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unread;

	synchronized void add(EMMessage message) {
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE)
			unread++;
	}

	public synchronized int getUnreadMsgCount() {
		return unread;
	}

	public synchronized void resetUnreadMsgCount() {
		unread = 0;
	}
}
