/*
 * Binds message-center entries to list rows. initBasicComponent inflates listview_item_msg_center
 * and wraps it in a ViewHolder that looks up the three text views once. bindData then copies an
 * entry's title, add_time_name and description into them.
 */
package com.chat.social.jinbangtiming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.dataset.MsgCenterItem;
import com.draranor.module.lib.adapter.SmartAbstractCacheItem;
import com.draranor.module.lib.adapter.SmartAdapter;
import com.draranor.module.lib.adapter.SmartAttribute;
import com.draranor.module.lib.adapter.SmartCacheItem;

import java.util.List;

public class MsgCenterAdpater extends SmartAdapter<SmartAttribute> {
	/**
	 * Holds the row and its looked-up views, so bindData never has to search the row again.
	 */
	private class ViewHolder extends SmartAbstractCacheItem
	{
		private View view = null ;
		public TextView textview_title = null ;
		public TextView textview_date = null ;
		public TextView textview_describe = null ;
		
		public ViewHolder( View view )
		{
			this.view = view ;
			textview_title = (TextView)view.findViewById(R.id.textview_title) ;
			textview_date = (TextView)view.findViewById(R.id.textview_date) ;
			textview_describe = (TextView)view.findViewById(R.id.textview_describe) ;
		}
		
		@Override
		public View getView() {
			return view;
		}
	}
	
	private Context mContext = null ;
	public MsgCenterAdpater(Context context, List<SmartAttribute> list) {
		super(list);
		mContext = context ;
	}
	
	@Override
	public void bindData(View v, ViewGroup parent,
			SmartCacheItem cache, SmartAttribute object, int index) {
		// Every list entry must be a MsgCenterItem, and the cache must be the ViewHolder that
		// initBasicComponent returns, or these casts throw ClassCastException.
		MsgCenterItem mci = (MsgCenterItem)object ;
		ViewHolder vh = (ViewHolder)cache ;
		vh.textview_title.setText(mci.title) ;
		vh.textview_date.setText(mci.add_time_name) ;
		vh.textview_describe.setText(mci.description);
	}

	@Override
	public Object initBasicComponent(View v, ViewGroup parent,
			SmartCacheItem cache, SmartAttribute object, int index) {
		// The inflater comes from mContext, which is set once in the constructor.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_msg_center, null)) ;
	}

}
