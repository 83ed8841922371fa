/*
 * Posts and cancels status-bar notifications through the system NotificationManager. Entries are
 * keyed by an integer ID, so a later update or cancel must use the same ID that was posted.
 */
package com.chat.social.jinbangtiming.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.chat.social.jinbangtiming.R;

public class SmartNotification {

	/**
	 * 显示默认摘要通知
	 * 
	 * @param mContext上下文
	 * @param icon大图标
	 * @param msgCount消息个数
	 * @param notificationID通知ID，只有更新的通知ID显示最新的通知
	 * @param textTicker消息提示语
	 * @param title消息标题
	 * @param content消息摘要
	 * @param peddingIntent跳转Intent
	 */
	public static void showNormalNotification(Context mContext, Bitmap icon,
			int msgCount, int notificationID, String textTicker,
			String contentDescribe, String title, String content,
			PendingIntent peddingIntent) {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Auto-cancel removes the entry once it is tapped. DEFAULT_ALL asks for the default sound,
		// vibration and lights.
		Notification notification = new NotificationCompat.Builder(mContext)
				.setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(textTicker)
				.setContentInfo(contentDescribe)
				.setContentTitle(title)
				.setContentText(content).setNumber(msgCount).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();
		notification.icon = R.drawable.ic_launcher;
		// The tap target is assigned on the built Notification object rather than through the
		// builder.
		notification.contentIntent = peddingIntent;
		// Posting under an ID that is already shown replaces that entry instead of adding a second
		// one.
		manager.notify(notificationID, notification);
	}

	/**
	 * 清除消息
	 * 
	 * @param mContext
	 * @param id消息ID
	 */
	public static void clearNotification(Context mContext, int id) {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes only the entry posted under this ID.
		manager.cancel(id);
	}
}
