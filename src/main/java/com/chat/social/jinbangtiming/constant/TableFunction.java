package com.chat.social.jinbangtiming.constant;

import android.database.Cursor;

// SKELETON (compile only): to be written in issue 9.
public class TableFunction {

	public static boolean isExistHuanXinUser(String huanxinName) { return false; }

	public static void addOneSession(String owner, String huanxinName, String header, String describe, String belongName, String basicInfo, int noReadCount) { }

	public static void updateNoReadMsgCount(String owner, String huanxinName, int count) { }

	public static void updateSessionDescribe(String owner, String huanxinName, String describe) { }

	public static Cursor getSessionListOfOne(String owner, String huanxinName) { return null; }

	public static void setHuanxinNameInfoComplete(String owner, String huanxinName) { }

	public static void updateHuanXinInfoWith(String owner, String huanxinName, String nickname, String face, String description, String className) { }

	public static Cursor getNoCompletedBasicInfoDataSet() { return null; }
}
