/*
 * Shows a list of UniversalListDataset entries as one text line each, using whatever toString of
 * getData returns. initBasicComponent inflates listview_item_universal into a ViewHolder, and
 * bindData fills its single text view.
 */
package com.chat.social.jinbangtiming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.dataset.UniversalListDataset;
import com.draranor.module.lib.adapter.SmartAbstractCacheItem;
import com.draranor.module.lib.adapter.SmartAdapter;
import com.draranor.module.lib.adapter.SmartAttribute;
import com.draranor.module.lib.adapter.SmartCacheItem;

import java.util.List;

public class UniversalListAdapter extends SmartAdapter<SmartAttribute> {
	private class ViewHolder extends SmartAbstractCacheItem
	{
		private View view = null ;
		public TextView textview_content = null ;
		public ViewHolder( View view )
		{
			this.view = view ;
			// The layout must contain the textview_sort_list id, or this field stays null and
			// bindData throws.
			textview_content = (TextView)view.findViewById(R.id.textview_sort_list) ;
		}
		
		@Override
		public View getView() {
			return view;
		}
	}

	private Context mContext = null ;
	public UniversalListAdapter(Context context, List<SmartAttribute> mData) {
		super(mData);
		mContext = context ;
	}

	@Override
	public void bindData(View v, ViewGroup parent, SmartCacheItem cache,
			SmartAttribute object, int index) {
		UniversalListDataset uld = (UniversalListDataset)object ;
		ViewHolder vh = (ViewHolder)cache ;
		// Any data type works through toString, but a null getData value throws
		// NullPointerException.
		vh.textview_content.setText(uld.getData().toString());
	}

	@Override
	public Object initBasicComponent(View v, ViewGroup parent,
			SmartCacheItem cache, SmartAttribute object, int index) {
		return new ViewHolder( LayoutInflater.from(mContext).inflate(R.layout.listview_item_universal, null)) ;
	}

}
