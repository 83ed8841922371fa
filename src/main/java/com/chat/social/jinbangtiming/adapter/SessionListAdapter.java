/*
 * Binds conversation entries to list rows with avatar, name, a describing line, an unread badge
 * and a date, all read from a SessionListItem. initBasicComponent inflates listview_session_item
 * into a ViewHolder, and bindData refills every view on each bind.
 */
package com.chat.social.jinbangtiming.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.dataset.SessionListItem;
import com.draranor.module.function.GlobalImageFunction;
import com.draranor.module.lib.adapter.SmartAbstractCacheItem;
import com.draranor.module.lib.adapter.SmartAdapter;
import com.draranor.module.lib.adapter.SmartAttribute;
import com.draranor.module.lib.adapter.SmartCacheItem;

import java.util.List;

public class SessionListAdapter extends SmartAdapter<SmartAttribute> {
	private final boolean DEBUG = true;
	private final String TAG = SessionListAdapter.class.getSimpleName();
	
	private class ViewHolder extends SmartAbstractCacheItem
	{
		public ImageView img_header = null ;
		public TextView textview_name = null ;
		public TextView textview_personality = null ;
		public TextView textview_no_read_amount = null ;
		public TextView textview_date = null ;
		private View view = null ;
		public ViewHolder( View view )
		{
			this.view = view ;
			img_header = (ImageView)view.findViewById(R.id.img_header) ;
			textview_name = (TextView)view.findViewById(R.id.textview_name) ;
			textview_personality = (TextView)view.findViewById(R.id.textview_personality) ;
			textview_no_read_amount = (TextView)view.findViewById(R.id.textview_no_read_amount) ;
			textview_date = (TextView)view.findViewById(R.id.textview_date) ;
		}
		
		@Override
		public View getView() {
			return view;
		}
	}
	
	private Context mContext = null ;

	public SessionListAdapter(Context context, List<SmartAttribute> list) {
		super(list);
		mContext = context ;
	}
	
	@Override
	public void bindData(View v, ViewGroup parent, SmartCacheItem cache,
			SmartAttribute object, int index) {
		SessionListItem sli = (SessionListItem)object ;
		ViewHolder vh = (ViewHolder)cache ;
		// default_img is passed as the default image for the avatar.
		GlobalImageFunction.loadUniversalImage(vh.img_header, sli.header_url, R.drawable.default_img) ;
		vh.textview_name.setText(sli.session_name);
		// A null or empty session_describe falls back to basic_info.
		vh.textview_personality.setText(TextUtils.isEmpty(sli.session_describe) ? sli.basic_info :sli.session_describe);
		// Logs the unread count on every bind while DEBUG is true.
		if ( DEBUG ) Log.e(TAG, "SessionListAdapter" + "item.noReadMsgCount ,:" + sli.noReadMsgCount) ;
		// Only a positive count shows the badge, e.g. 3 shows "3", while 0 or below hides it. The
		// GONE branch matters because a reused row may still carry a badge from an earlier entry.
		if ( sli.noReadMsgCount > 0 )
		{
			vh.textview_no_read_amount.setVisibility(View.VISIBLE);
			vh.textview_no_read_amount.setText(String.valueOf(sli.noReadMsgCount));
		}else
		{
			vh.textview_no_read_amount.setVisibility(View.GONE);
		}
		// formated_datetime is shown as stored, with no formatting here.
		vh.textview_date.setText(sli.formated_datetime);
	}

	@Override
	public Object initBasicComponent(View v, ViewGroup parent,
			SmartCacheItem cache, SmartAttribute object, int index) {
		return new ViewHolder( LayoutInflater.from(mContext).inflate(R.layout.listview_session_item, null)) ;
	}

}
