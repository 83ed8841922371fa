/*
 * Wraps SmartNotification with the application-wide context, so a notification can be posted or
 * cleared by ID without passing a Context. The large icon arrives as a resource ID and is decoded
 * to a bitmap here.
 */
package com.chat.social.jinbangtiming.utils;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chat.social.jinbangtiming.application.MyApplication;

/**
 * 提示通知栏工具
 */
public class NotificationUtils {

	/**
	 * 显示提示通知
	 * 
	 * @param iconID通知大图标的资源ID
	 * @param notificationID通知ID，只会显示一条最新的
	 * @param contentDescribe通知附加信息
	 * @param title通知标题
	 * @param contentText通知内容
	 * @param peddingIntent跳转页面的PedingIntet
	 */
	public static void showNormalNotification(int iconID, int notificationID,
			String contentDescribe, String title, String contentText,
			PendingIntent peddingIntent) {
		Bitmap iconBM = BitmapFactory.decodeResource(MyApplication
				.getApplication().getResources(), iconID);
		// The message count is fixed at 1 and the ticker text is empty. Reusing a notification ID
		// replaces the earlier entry.
		SmartNotification.showNormalNotification(MyApplication.getApplication(),iconBM,1,notificationID,"", contentDescribe, title, contentText, peddingIntent);
	}
	/**
	 * 清除Notification消息
	 * @param notificationID消息ID
	 */
	public static void clearNotifcation(int notificationID){
		SmartNotification.clearNotification(MyApplication.getApplication(), notificationID);
	}

}
