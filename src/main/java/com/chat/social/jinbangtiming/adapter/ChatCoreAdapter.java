/*
 * Chooses each chat row's avatar. Sent messages load the logged-in user's stored header URL, and
 * received ones load the header URL given to the constructor; both pass default_img as the default
 * image.
 */
package com.chat.social.jinbangtiming.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.draranor.module.function.GlobalImageFunction;
import com.easemob.chat.EMMessage;
import com.qualevik.chat.core.adapter.MessageAdapter;

public class ChatCoreAdapter extends MessageAdapter {
	private final boolean DEBUG = true;
	private final String TAG = ChatCoreAdapter.class.getSimpleName() ;
	/**
	 * Keeps the constructor's header URL alongside the copy passed to the parent. Stays "" until
	 * the constructor sets it.
	 */
	private String session_header = "" ;
	public ChatCoreAdapter( Context context, String username, EMMessage.ChatType chatType,String header_url )
	{
		super( context, username, chatType, header_url );
		session_header = header_url ;
	}

	@Override
	public void setUserAvatar(EMMessage message, ImageView imageView) {
		if ( message.direct == EMMessage.Direct.SEND )
		{
			GlobalImageFunction.loadUniversalImage(imageView, GlobalUserInfoFunction.getUserHeaderURL(), R.drawable.default_img) ;
		}else
		{
			if ( DEBUG ) Log.e(TAG, "ChatCoreAdapter" + " header url : " + session_header) ;
			// With an empty header URL nothing is loaded, so the view keeps whatever image it
			// already holds.
			if ( !TextUtils.isEmpty(session_header) )
			{
				GlobalImageFunction.loadUniversalImage(imageView, session_header, R.drawable.default_img) ;
			}
		}
	}
}
