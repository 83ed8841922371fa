package com.qualevik.chat.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;

// SKELETON (compile only): to be written in issue 9.
public class MessageAdapter extends BaseAdapter {

	public MessageAdapter(Context context, String username, EMMessage.ChatType chatType, String headerUrl) {
	}

	public void setUserAvatar(EMMessage message, ImageView imageView) {
	}

	@Override
	public int getCount() { return 0; }

	@Override
	public Object getItem(int position) { return null; }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
