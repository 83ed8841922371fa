/*
 * Opened from a new-message notification. It starts the chat using the session name, title and
 * avatar last stored in GlobalCacheConfigFunction, then finishes at once without showing any view
 * of its own.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.os.Bundle;

import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.constant.CommonFunction;

/**
 * 点开新消息通知：进入与上一次提醒的用户的聊天界面，然后关闭自己
 */
public class HolderViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonFunction.breakToChatActivity(this, GlobalCacheConfigFunction.getCurrentSessionName(),
				GlobalCacheConfigFunction.getCurrentSessionTitle(), GlobalCacheConfigFunction.getCurrentSessionHeader(), 0);
		finish();
	}
}
