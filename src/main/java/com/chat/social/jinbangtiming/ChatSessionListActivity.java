/*
 * Shows the logged-in account's chat sessions from the session table, newest first. Each row has
 * the peer name, avatar, last message summary, class info, unread count and time. loadSessionList
 * rebuilds the whole list when the screen is created. It rebuilds it again on every subscribed
 * broadcast except FINISH_ACTIVITY, so the rows always come from the table and never from
 * broadcast extras. Tapping a row opens the single chat through
 * CommonFunction.breakToChatActivity. When that chat pauses, it zeros the unread count and sends
 * ACTION_REFRESH_NO_READ_MSG, which brings control back here for a reload.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.adapter.SessionListAdapter;
import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.CommonFunction;
import com.chat.social.jinbangtiming.constant.TableConstant;
import com.chat.social.jinbangtiming.constant.TableFunction;
import com.chat.social.jinbangtiming.dataset.SessionListItem;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.lib.adapter.SmartAttribute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 我的会话：当前登录账号的会话列表，随 JBTMService 的广播刷新，点击进入聊天
 */
public class ChatSessionListActivity extends UniversalTitleActivity implements AdapterView.OnItemClickListener {

	@RTFind(ID = R.id.listview_chat_session)
	protected ListView listview_chat_session = null;

	/**
	 * The adapter holds this exact list. loadSessionList clears and refills it in place, so
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<SmartAttribute> mData = new ArrayList<SmartAttribute>();
	private SessionListAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate, and listview_chat_session is only used after
		// that call returns; keep this order when moving code.
		setContentView(R.layout.activity_chat_session_list);
		super.onCreate(savedInstanceState);
		mAdapter = new SessionListAdapter(this, mData);
		listview_chat_session.setAdapter(mAdapter);
		listview_chat_session.setOnItemClickListener(this);
		loadSessionList();
	}

	/**
	 * 从会话表重新读取当前账号的会话
	 */
	private void loadSessionList() {
		// Clearing first makes each reload a full replacement, so sessions deleted from the table
		// also disappear from the list.
		mData.clear();
		// The stored millisecond timestamp is shown as month-day and 24-hour time, with no year.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		// getSessionList already sorts by datetime descending, so the rows are added in display
		// order.
		Cursor cursor = TableFunction.getSessionList(GlobalUserInfoFunction.getHuanXinUserName());
		while (cursor.moveToNext()) {
			SessionListItem item = new SessionListItem();
			item.huanxin_name = cursor.getString(cursor.getColumnIndex(TableConstant.TF_SESSION_HUANXIN_NAME));
			item.session_name = cursor.getString(cursor.getColumnIndex(TableConstant.TF_SESSION_BELONG_NAME));
			item.header_url = cursor.getString(cursor.getColumnIndex(TableConstant.TF_SESSION_HEADER));
			item.session_describe = cursor.getString(cursor.getColumnIndex(TableConstant.TF_SESSION_DESCRIBE));
			item.basic_info = cursor.getString(cursor.getColumnIndex(TableConstant.TF_SESSION_BASIC_INFO));
			item.noReadMsgCount = cursor.getInt(cursor.getColumnIndex(TableConstant.TF_SESSION_NO_READ_COUNT));
			item.formated_datetime = format.format(new Date(cursor.getLong(cursor.getColumnIndex(TableConstant.TF_SESSION_DATETIME))));
			mData.add(item);
		}
		// The cursor is closed before the adapter is notified; the items keep copies of the
		// values, so nothing reads the cursor afterwards.
		cursor.close();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public String[] getActions() {
		return new String[] { "FINISH_ACTIVITY", "ACTION_RELOAD_SESSION_LIST", "ACTION_REFRESH_NO_READ_MSG",
				"ACTION_UPDATE_DESCRIBE", "ACTION_UPDATE_HX_USERINFO" };
	}

	@Override
	public void revMyBroadcast(String action, Intent intent) {
		super.revMyBroadcast(action, intent);
		// JBTMService writes the session table before sending each of its four broadcasts.
		if (!action.equals("FINISH_ACTIVITY")) {
			// The intent extras are ignored, because the table is the single source for the rows.
			loadSessionList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter returns the elements of mData, which are SessionListItem objects stored
		// under the SmartAttribute type.
		SessionListItem item = (SessionListItem) parent.getAdapter().getItem(position);
		CommonFunction.breakToChatActivity(this, item.huanxin_name, item.session_name, item.header_url, 0);
	}

	@Override
	public Activity contextInstance() {
		return this;
	}

	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		// INVISIBLE rather than GONE keeps the view's space in the title bar.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		finish();
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("我的会话");
	}
}
