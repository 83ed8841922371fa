/*
 * Shows a list of names passed in the starting intent and returns the one the user picks. Names
 * and a parallel list of IDs come from the extras. Each pair becomes a UniversalListDataset row in
 * a UniversalListAdapter. A tap sets result CODE_SELECT_UNIVERSAL_LIST2 carrying the name, the id
 * and the caller's response code, then finishes. The back button and a rightward fling finish
 * without setting a result.
 */
package com.chat.social.jinbangtiming.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.adapter.UniversalListAdapter;
import com.chat.social.jinbangtiming.dataset.UniversalListDataset;
import com.chat.social.jinbangtiming.db.constant.ActivityActionCode;
import com.draranor.module.lib.adapter.SmartAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：通用列表页面
 */
public class UniversalListActivity extends UniversalTitleActivity implements AdapterView.OnItemClickListener {
	private List<String> mList = null;
	private List<String> mListID = null;
	private ArrayList<SmartAttribute> mListData = new ArrayList<>();
	private UniversalListAdapter mAdapter = null;
	private ListView listview = null;
	private String title = "请选择";
	private String mResponseCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate and setContentView, because the overridden setContentView
		// calls onInitTitltView, which shows title.
		title = getIntentForString("KEY_UNIVERSAL_TITLE");
		// The intent must carry extras, and configUI needs this list to be non-null.
		mList = getIntent().getExtras().getStringArrayList("KEY_UNIVERSAL_LIST_NAME_DATA");
		mListID = getIntent().getExtras().getStringArrayList("KEY_UNIVERSAL_LIST_ID_DATA");
		// Returned unchanged in the result, so the caller can tell which request the selection
		// answers.
		mResponseCode = getIntentForString("KEY_UNIVERSAL_RESPONSE_CODE");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_universal_list);
		if (DEBUG) {
			Log.e(TAG, TAG + " , mList : " + mList);
		}
		initUI();
		configUI();
	}

	private boolean DEBUG = true;
	private final String TAG = "UniversalListActivity";

	@Override
	public void onInitRightView(View rightView) {
		super.onInitRightView(rightView);
		// INVISIBLE keeps the right area's space in the title bar, while GONE would not.
		rightView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText(title);
	}

	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		// Finishes without calling setResult, so the caller gets Android's default canceled
		// result.
		finish();
	}

	@Override
	public void onFillLeft() {
		super.onFillLeft();
		// A rightward fling closes the list the same way the back button does.
		finish();
	}

	/**
	 * 界面初始化 findViewById等
	 */
	private void initUI() {
		listview = (ListView) findViewById(R.id.listview);
	}

	/**
	 * 设置选中项的返回结果
	 */
	private void setResult(String itemName, String itemID) {
		Intent mIntent = new Intent();
		mIntent.putExtra("KEY_RESULT_UNIVERSAL_LIST_NAME", itemName);
		mIntent.putExtra("RESULT_KEY_UNIVERSAL_LIST_ID", itemID);
		mIntent.putExtra("KEY_UNIVERSAL_RESPONSE_CODE", mResponseCode);
		// The result code is CODE_SELECT_UNIVERSAL_LIST2 rather than RESULT_OK; callers must check
		// for it.
		setResult(ActivityActionCode.CODE_SELECT_UNIVERSAL_LIST2, mIntent);
	}

	/**
	 * UI编辑 添加监听事件等
	 */
	private void configUI() {
		// The names set the row count. With 3 names and 2 ids, the third row keeps its default
		// item_id, and any extra ids are ignored.
		for (int i = 0; i < mList.size(); i++) {
			UniversalListDataset dataset = new UniversalListDataset();
			if (i < mListID.size()) {
				dataset.item_id = mListID.get(i);
			}
			dataset.setData(mList.get(i));
			mListData.add(dataset);
		}
		mAdapter = new UniversalListAdapter(this, mListData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// Reads the row from the adapter; getData().toString() returns the name that configUI set.
		UniversalListDataset dataset = (UniversalListDataset) parent.getAdapter().getItem(index);
		setResult(dataset.getData().toString(), dataset.item_id);
		finish();
	}
}
