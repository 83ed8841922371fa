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

	/** A copy of its messages, oldest first, so a screen can show them while more arrive. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getUnreadMsgCount() {
		return unread;
	}

	public synchronized void resetUnreadMsgCount() {
		unread = 0;
	}
}
