package com.draranor.module.db;

import android.content.Context;

// SKELETON (compile only): to be written in issue 9.
public class SmartSQLite {

	public SmartSQLite(Context context, String dbName, int version) {
	}

	public boolean isOpen() {
		return true;
	}
}
