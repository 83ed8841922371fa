package com.easemob.chat;

/** Stands in for the chat SDK's group: the id the chat server gave it. */
public class EMGroup {
	private final String groupId;

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
