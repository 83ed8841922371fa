package com.easemob.chat;

import android.content.Intent;

/** Stands in for the chat SDK's notification tap: the intent started when the notification is tapped. */
public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
