/*
 * Opens a single chat from the "userId" extra, or a group chat from "groupId" when "userId" is
 * absent, and shows the conversation through MessageAdapter. While resumed it listens for
 * new-message events. Each resume, each successful send and each new message for this conversation
 * re-reads the messages, scrolls to the last one and clears the unread count. Subclasses can swap
 * the layout and the adapter through getLayoutId and createAdapter.
 */
package com.qualevik.chat.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.hx.chat.module.R;
import com.qualevik.chat.core.HuanXinChatManager;
import com.qualevik.chat.core.adapter.MessageAdapter;

/**
 * 聊天界面: 单聊以 "userId", 群聊以 "groupId" 打开。显示会话记录, 发送文字, 界面显示时收到的消息即时显示, 并清除未读数。
 */
public class ChatActivity extends Activity implements EMEventListener, View.OnClickListener {
	// 单聊为对方用户名, 群聊为群组ID
	protected String toChatUsername;
	protected EMMessage.ChatType chatType;

	private ListView listView;
	private EditText mEditTextContent;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		toChatUsername = getIntent().getStringExtra("userId");
		chatType = EMMessage.ChatType.Chat;
		if (toChatUsername == null) {
			toChatUsername = getIntent().getStringExtra("groupId");
			chatType = EMMessage.ChatType.GroupChat;
		}
		listView = (ListView) findViewById(R.id.list);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// createAdapter runs after toChatUsername and chatType are set, because the adapter looks
		// up the conversation from them.
		adapter = createAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * 界面布局, 须含 list, et_sendmessage, btn_send
	 */
	protected int getLayoutId() {
		return R.layout.activity_chat;
	}

	protected MessageAdapter createAdapter() {
		return new MessageAdapter(this, toChatUsername, chatType, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		showMessages();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered on pause, so events arrive only while the screen is shown; onResume catches
		// up on anything missed.
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	/**
	 * 刷新列表到最后一条并清除未读数
	 */
	private void showMessages() {
		HuanXinChatManager.clearNoReadMsg(toChatUsername);
		adapter.refresh();
		// Selects the last index so that the newest message is in view.
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			String content = mEditTextContent.getText().toString();
			// Empty input is ignored, but text made only of whitespace is still sent.
			if (!TextUtils.isEmpty(content)) {
				sendText(content);
			}
		}
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// The field is cleared at once, before the send result is known; a failed send shows a
		// toast but does not restore the text.
		mEditTextContent.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				// SDK callbacks may come off the main thread, so the UI work is posted through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessages();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatActivity.this, R.string.send_fail, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * 收到新消息(SDK线程), 属于本会话的在主线程显示
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		// A group message is matched by its target group and a single-chat message by its sender:
		// a message to group g1 from user u1 refreshes only the chat opened for g1.
		String from = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (from.equals(toChatUsername)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMessages();
				}
			});
		}
	}
}
