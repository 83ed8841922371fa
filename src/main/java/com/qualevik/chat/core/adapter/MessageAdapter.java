/*
 * Lists a conversation's messages: the constructor looks up the conversation from the SDK, and
 * refresh re-reads all of its messages. Each row uses one of two layouts by direction, shows a
 * timestamp when the gap from the previous message is over five minutes, and shows text bodies
 * only. setUserAvatar is called last for every row.
 */
package com.qualevik.chat.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.hx.chat.module.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天界面的消息列表: 发出的消息在右, 收到的在左, 只显示文字。
 * 头像由 setUserAvatar 决定, 子类可覆盖(header_url 为对方头像, 供子类使用)。
 */
public class MessageAdapter extends BaseAdapter {
	// 与上一条相隔超过5分钟时显示时间
	private static final long TIMESTAMP_GAP = 5 * 60 * 1000;

	private final LayoutInflater inflater;
	private final EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public MessageAdapter(Context context, String username, EMMessage.ChatType chatType, String header_url) {
		inflater = LayoutInflater.from(context);
		conversation = EMChatManager.getInstance().getConversation(username,
				chatType == EMMessage.ChatType.GroupChat);
		refresh();
	}

	/**
	 * 重新取会话中的消息并刷新列表, 在主线程调用
	 */
	public void refresh() {
		// Replaces the list reference with what getAllMessages returns, then redraws.
		messages = conversation.getAllMessages();
		notifyDataSetChanged();
	}

	/**
	 * 设置头像, 默认显示布局中的缺省头像
	 */
	public void setUserAvatar(EMMessage message, ImageView imageView) {
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Matches the layout chosen in getView, so a recycled row always has the right layout for
		// its direction.
		return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(message.direct == EMMessage.Direct.SEND ? R.layout.row_sent_message
					: R.layout.row_received_message, parent, false);
		}
		// Visibility is set in both branches because a recycled row keeps its previous state.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// The first row always shows its time; after that the gap decides. With 10:00 then 10:06
		// the gap is 6 minutes, over 5, so 10:06 gets a timestamp, while 10:03 would not.
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIMESTAMP_GAP) {
			timestamp.setText(format.format(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(
				message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
		setUserAvatar(message, (ImageView) convertView.findViewById(R.id.iv_userhead));
		return convertView;
	}
}
