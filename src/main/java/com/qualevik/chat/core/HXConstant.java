/*
 * Shared string constants: two list item ids, two keys named for voice and video call message
 * attributes, and an account-removed key.
 */
package com.qualevik.chat.core;

public class HXConstant {

	/**
	 * contact list in group chat
	 */
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * new friends
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    

    public static final String ACCOUNT_REMOVED="account_removed";
    
}
