package com.draranor.module.lib.adapter;

import android.view.View;

/**
 * 行视图的 holder
 */
public interface SmartCacheItem {

	/** holder 所属的行视图 */
	View getView();
}
