/*
 * Single chat with one peer on top of the library ChatActivity. The title shows the nickname from
 * the intent, and the back area closes the screen. Messages are drawn by a ChatCoreAdapter, which
 * also gets the peer's avatar URL. On every pause, the peer's session row for the logged-in
 * account is set to zero unread, and a broadcast tells the session list to reload.
 */
package com.chat.social.jinbangtiming;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.social.jinbangtiming.adapter.ChatCoreAdapter;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.TableFunction;
import com.qualevik.chat.core.activity.ChatActivity;
import com.qualevik.chat.core.adapter.MessageAdapter;

/**
 * 与某人的单聊: "userId" 为对方环信用户名, 标题为 "KEY_CHAT_NICKNAME", 对方头像为 "KEY_CHAT_HEADER"
 */
public class ChatCoreActivity extends ChatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("KEY_CHAT_NICKNAME"));
		findViewById(R.id.layout_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 离开时会话列表中此人的未读数清零(界面显示时收到的消息已读)
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The table is written before the broadcast is sent, so a receiver that reloads from the
		// session table already sees the zero count.
		TableFunction.updateNoReadMsgCount(GlobalUserInfoFunction.getHuanXinUserName(), toChatUsername, 0);
		Intent intent = new Intent("ACTION_REFRESH_NO_READ_MSG");
		intent.putExtra("KEY_TO_HUANXIN_NAME", toChatUsername);
		intent.putExtra("KEY_NO_READ_COUNT", 0);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_core_chat;
	}

	@Override
	protected MessageAdapter createAdapter() {
		// toChatUsername and chatType are not declared here, so they come from the base
		// ChatActivity.
		return new ChatCoreAdapter(this, toChatUsername, chatType, getIntent().getStringExtra("KEY_CHAT_HEADER"));
	}
}
