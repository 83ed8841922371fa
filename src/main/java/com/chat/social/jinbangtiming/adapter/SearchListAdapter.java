/*
 * Binds search results to list rows that show a face image, a name line and a description line.
 * initBasicComponent inflates listview_search_item into a ViewHolder, and bindData fills it from a
 * SearchListItem.
 */
package com.chat.social.jinbangtiming.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.dataset.SearchListItem;
import com.draranor.module.function.GlobalImageFunction;
import com.draranor.module.lib.adapter.SmartAbstractCacheItem;
import com.draranor.module.lib.adapter.SmartAdapter;
import com.draranor.module.lib.adapter.SmartAttribute;
import com.draranor.module.lib.adapter.SmartCacheItem;

import java.util.List;

public class SearchListAdapter extends SmartAdapter<SmartAttribute> {
	private class ViewHolder extends SmartAbstractCacheItem
	{
		private View view = null ;
		public ImageView img_header = null ;
		public TextView textview_name = null ;
		public TextView textview_personality = null ;
		
		public ViewHolder( View view )
		{
			this.view = view ;
			img_header = (ImageView)view.findViewById(R.id.img_header) ;
			textview_name = (TextView)view.findViewById(R.id.textview_name) ;
			textview_personality = (TextView)view.findViewById(R.id.textview_personality) ;
		}
		
		@Override
		public View getView() {
			return view;
		}
	}
	
	private Context mContext = null ;

	public SearchListAdapter(Context context, List<SmartAttribute> list) {
		super(list);
		mContext = context ;
	}
	
	@Override
	public void bindData(View v, ViewGroup parent,
			SmartCacheItem cache, SmartAttribute object, int index) {
		ViewHolder vh = (ViewHolder)cache ;
		// Every entry must be a SearchListItem, or this cast throws ClassCastException.
		SearchListItem sli = (SearchListItem)object ;
		GlobalImageFunction.loalLocalImg(vh.img_header, sli.face) ;
		// Nickname and phone are joined with no separator, e.g. "Amy" and "123" give "Amy123".
		// String.concat throws NullPointerException if either is null.
		vh.textview_name.setText(sli.nickname.concat(sli.phone));
		// A null or empty description falls back to class_address.
		vh.textview_personality.setText(TextUtils.isEmpty(sli.description) ? sli.class_address : sli.description );
	}

	@Override
	public Object initBasicComponent(View v, ViewGroup parent,
			SmartCacheItem cache, SmartAttribute object, int index) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_search_item, null)) ;
	}

}
