/*
 * Backs a ListView with the caller's list. getView asks the subclass for a holder only when no
 * recycled row is given, stores that holder as the row's tag, and passes it to bindData on every
 * call.
 */
package com.draranor.module.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：使用调用者的 list（不复制）；每行的 holder 由 initBasicComponent 创建一次，
 * 每次显示由 bindData 绑定数据。
 */
public abstract class SmartAdapter<T> extends BaseAdapter {

	private List<T> mList;

	public SmartAdapter(List<T> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = mList.get(position);
		SmartCacheItem cache;
		if (convertView == null) {
			// The result must be a SmartCacheItem or this cast throws; v and cache are always null
			// on this path.
			cache = (SmartCacheItem) initBasicComponent(null, parent, null, item, position);
			convertView = cache.getView();
			convertView.setTag(cache);
		} else {
			// A recycled row carries the holder that the branch above set as its tag.
			cache = (SmartCacheItem) convertView.getTag();
		}
		bindData(convertView, parent, cache, item, position);
		return convertView;
	}

	public abstract void bindData(View v, ViewGroup parent, SmartCacheItem cache, T object, int index);

	/** 返回新行的 holder（SmartCacheItem），其 getView() 为行视图 */
	public abstract Object initBasicComponent(View v, ViewGroup parent, SmartCacheItem cache, T object, int index);
}
