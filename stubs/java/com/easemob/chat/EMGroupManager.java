package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

/**
 * Stands in for the chat SDK's group manager. Groups live on the chat server, which keeps their
 * owner and members; each call blocks and acts for the signed-in account.
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** This client keeps no list of groups: nothing to load. */
	public void loadAllGroups() {
	}

	/** The signed-in account owns the new group; the trailing flag the app passes changes nothing here. */
	public EMGroup createPublicGroup(String name, String desc, String[] members, boolean flag) throws EaseMobException {
		return new EMGroup(EMChatManager.post("createGroup", "token", token(), "name", name, "desc", desc,
				"members", members).getString("group"));
	}

	public void joinGroup(String groupId) throws EaseMobException {
		EMChatManager.post("joinGroup", "token", token(), "group", groupId);
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		EMChatManager.post("exitGroup", "token", token(), "group", groupId);
	}

	public void removeUserFromGroup(String groupId, String userName) throws EaseMobException {
		EMChatManager.post("removeMember", "token", token(), "group", groupId, "user", userName);
	}

	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		EMChatManager.post("deleteGroup", "token", token(), "group", groupId);
	}

	private static String token() {
		return EMChatManager.getInstance().token;
	}
}
