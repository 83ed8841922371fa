/*
 * Opens the database eagerly in the constructor through getWritableDatabase and keeps that handle,
 * which isOpen reports on; both schema callbacks are empty, so a version change alters no table.
 */
package com.draranor.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库句柄：打开（不存在时创建）指定名称的数据库；表由使用者按需创建。
 * close() 之后 isOpen() 为 false。
 */
public class SmartSQLite extends SQLiteOpenHelper {

	private SQLiteDatabase db = null;

	public SmartSQLite(Context context, String dbName, int version) {
		super(context, dbName, null, version);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isOpen() {
		return db.isOpen();
	}
}
