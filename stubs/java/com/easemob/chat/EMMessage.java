package com.easemob.chat;

/**
 * Stands in for the chat SDK's message. A sent message goes to the user or group named by
 * setReceipt; the chat server decides from that name whether it is a group message.
 */
public class EMMessage {
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	ChatType chatType = ChatType.Chat;
	String from, to;
	MessageBody body;
	long time;

	EMMessage(Direct direct) {
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(Direct.SEND);
		message.from = EMChatManager.getInstance().user;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public MessageBody getBody() {
		return body;
	}

	/** The server's time (ms) of a received or a sent message. */
	public long getMsgTime() {
		return time;
	}
}
