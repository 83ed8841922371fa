/*
 * Reads and writes the session table in the app database. Every access goes through db(), which
 * runs CREATE TABLE IF NOT EXISTS before returning the writable database, so any method may be the
 * first call and no setup step is needed. Single rows are addressed by the pair of owner and peer
 * account through WHERE_ONE. Updates change only the columns put in their ContentValues and change
 * nothing when the pair has no row. Methods that return a Cursor leave it open, and the caller
 * must close it, as isExistHuanXinUser and ChatSessionListActivity do.
 */
package com.chat.social.jinbangtiming.constant;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chat.social.jinbangtiming.application.MyApplication;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;

import static com.chat.social.jinbangtiming.constant.TableConstant.*;

/**
 * 会话表的读写。owner 为当前登录的环信账号；不带 owner 的方法按当前登录账号查询。
 */
public class TableFunction {

	/**
	 * Expands to "owner=? AND huanxin_name=?", so the selection arguments must be given owner
	 * first, then peer.
	 */
	private static final String WHERE_ONE = TF_SESSION_OWNER + "=? AND " + TF_SESSION_HUANXIN_NAME + "=?";

	/**
	 * 会话表在第一次使用时创建
	 */
	private static SQLiteDatabase db() {
		SQLiteDatabase db = MyApplication.getDBManager().getWritableDatabase();
		// A table that already exists keeps its columns, so a column added here reaches only new
		// databases. info_complete defaults to 0, which is how rows from addOneSession (which
		// never sets it) show up in getNoCompletedBasicInfoDataSet.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_SESSION + " (" + TF_AUTO_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + TF_SESSION_OWNER + " TEXT, "
				+ TF_SESSION_HUANXIN_NAME + " TEXT, " + TF_SESSION_BELONG_NAME + " TEXT, "
				+ TF_SESSION_HEADER + " TEXT, " + TF_SESSION_DESCRIBE + " TEXT, "
				+ TF_SESSION_BASIC_INFO + " TEXT, " + TF_SESSION_NO_READ_COUNT + " INTEGER, "
				+ TF_SESSION_DATETIME + " INTEGER, " + TF_SESSION_INFO_COMPLETE + " INTEGER DEFAULT 0)");
		return db;
	}

	private static void update(String owner, String huanxinName, ContentValues values) {
		// The update return value is ignored; with no matching row nothing changes and no row is
		// inserted.
		db().update(TB_SESSION, values, WHERE_ONE, new String[] { owner, huanxinName });
	}

	/**
	 * 当前登录账号是否已有与该环信账号的会话
	 */
	public static boolean isExistHuanXinUser(String huanxinName) {
		Cursor cursor = getSessionListOfOne(GlobalUserInfoFunction.getHuanXinUserName(), huanxinName);
		// Any count above zero counts as existing, including duplicate rows for the same pair.
		boolean exist = cursor.getCount() > 0;
		cursor.close();
		return exist;
	}

	/**
	 * Inserts without checking, so calling it twice for the same pair gives two rows;
	 * isExistHuanXinUser is the check to make first. The datetime is set to now, so the new
	 * session sorts to the top of getSessionList.
	 */
	public static void addOneSession(String owner, String huanxinName, String header, String describe, String belongName, String basicInfo, int noReadCount) {
		ContentValues values = new ContentValues();
		values.put(TF_SESSION_OWNER, owner);
		values.put(TF_SESSION_HUANXIN_NAME, huanxinName);
		values.put(TF_SESSION_HEADER, header);
		values.put(TF_SESSION_DESCRIBE, describe);
		values.put(TF_SESSION_BELONG_NAME, belongName);
		values.put(TF_SESSION_BASIC_INFO, basicInfo);
		values.put(TF_SESSION_NO_READ_COUNT, noReadCount);
		values.put(TF_SESSION_DATETIME, System.currentTimeMillis());
		db().insert(TB_SESSION, null, values);
	}

	public static void updateNoReadMsgCount(String owner, String huanxinName, int count) {
		ContentValues values = new ContentValues();
		values.put(TF_SESSION_NO_READ_COUNT, count);
		// ChatCoreActivity calls this with 0 on every pause.
		update(owner, huanxinName, values);
	}

	/**
	 * 更新最后一条消息的摘要和时间
	 */
	public static void updateSessionDescribe(String owner, String huanxinName, String describe) {
		ContentValues values = new ContentValues();
		values.put(TF_SESSION_DESCRIBE, describe);
		// Refreshing datetime moves this session to the top of getSessionList.
		values.put(TF_SESSION_DATETIME, System.currentTimeMillis());
		update(owner, huanxinName, values);
	}

	public static Cursor getSessionListOfOne(String owner, String huanxinName) {
		return db().query(TB_SESSION, null, WHERE_ONE, new String[] { owner, huanxinName }, null, null, null);
	}

	/**
	 * 该账号的全部会话，最新的在前
	 */
	public static Cursor getSessionList(String owner) {
		// Example: rows stamped 1000, 3000 and 2000 come back in the order 3000, 2000, 1000.
		return db().query(TB_SESSION, null, TF_SESSION_OWNER + "=?", new String[] { owner }, null, null, TF_SESSION_DATETIME + " DESC");
	}

	public static void setHuanxinNameInfoComplete(String owner, String huanxinName) {
		ContentValues values = new ContentValues();
		values.put(TF_SESSION_INFO_COMPLETE, 1);
		// Setting 1 drops the row out of getNoCompletedBasicInfoDataSet.
		update(owner, huanxinName, values);
	}

	/**
	 * 保存拉取到的对方资料：昵称、头像、班级（description 不入表）
	 */
	public static void updateHuanXinInfoWith(String owner, String huanxinName, String nickname, String face, String description, String className) {
		ContentValues values = new ContentValues();
		values.put(TF_SESSION_BELONG_NAME, nickname);
		values.put(TF_SESSION_HEADER, face);
		values.put(TF_SESSION_BASIC_INFO, className);
		// info_complete is not touched here; setHuanxinNameInfoComplete is a separate call.
		update(owner, huanxinName, values);
	}

	/**
	 * 当前登录账号下尚未拉取资料的会话
	 */
	public static Cursor getNoCompletedBasicInfoDataSet() {
		return db().query(TB_SESSION, null, TF_SESSION_OWNER + "=? AND " + TF_SESSION_INFO_COMPLETE + "=0",
				new String[] { GlobalUserInfoFunction.getHuanXinUserName() }, null, null, TF_AUTO_ID);
	}
}
