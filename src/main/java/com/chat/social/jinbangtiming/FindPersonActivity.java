/*
 * Lets a user find a person and open a chat with them. In teacher mode it searches students by
 * keyword within a scope chosen through three chained pickers; otherwise it lists the teachers of
 * the user's class at once. Every request goes through httpPost with a tag constant, and
 * onStartRequest, onSuccess and onFailed branch on that tag. List requests pass the page number as
 * extra, so the callbacks know whether to clear the list and which page to roll back to. Picker
 * choices come back through onActivityResult under the same constants, clear the levels below and
 * restart the student search at page 1.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.adapter.SearchListAdapter;
import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.CommonFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.dataset.PagerBean;
import com.chat.social.jinbangtiming.dataset.SearchListItem;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.JSONParseObject;
import com.draranor.module.lib.adapter.SmartAttribute;
import com.draranor.module.net.ExDefaultHttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 
 * 查找老师 , 查找学生
 *
 */
public class FindPersonActivity extends UniversalTitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	
	/** 常规调试开关 */
	private final boolean DEBUG = true;
	
	/**
	 * TAG标签
	 */
	private final String TAG = "FindPersonCenterActivity";
	
	/** 查找老师网络请求 */
	private final int REQUEST_SEARCH_TEACHER = 0;
	
	/** 查找学生网络请求 */
	private final int REQUEST_SEARCH_STUDENT = 1;
	
	/** 班级列表获取 */
	private final int REQUEST_SEARCH_GRADE = 2;
	
	/** 年级列表获取 */
	private final int REQUEST_SEARCH_NIANJI = 3;
	
	/** 班级id获取 */
	private final int REQUEST_SEARCH_CLASS = 4;
	
	/** 班级 */
	@RTFind(ID = R.id.textview_grade , click = true)
	protected TextView textview_grade = null;	
	
	/** 年级 */
	@RTFind(ID = R.id.textview_nianji , click = true)
	protected TextView textview_nianji = null;
	
	/** 班级 */
	@RTFind(ID = R.id.textview_class , click = true)
	protected TextView textview_class = null;
	
	/** 输入关键字搜索 */
	@RTFind(ID = R.id.edittext_keyword , click = true)
	protected EditText edittext_keyword = null;
	
	/** 列表 */
	@RTFind(ID = R.id.listview_search_list , click = true)
	protected PullToRefreshListView listview_search_list = null;
	
	/** 列表适配器 */
	private SearchListAdapter mAdapter = null;
	
	/** 列表数据 */
	private ArrayList<SmartAttribute> mSearchListData = new ArrayList<SmartAttribute>();
	
	/** 搜索学生布局 */
	@RTFind(ID = R.id.layout_search_student)
	private View layout_search_student = null;
	
	/** 班级id */
	private String gradeID = "";
	
	/** 班级id */
	private String classID = "";
	
	/** 年级id */
	private String nianjiID = "";
	
	/** 班级key */
	private final String GRADE_ID = "GRADE_ID";
	
	/** 班级key */
	private final String CLASS_ID = "CLASS_ID";
	
	/** 年级key */
	private final String NIANJI = "NIANJI";
	
	/** 当前页码 */
	private int currentPage = 1;
	
	/** 下拉 c_id */
	private String c_id = "";
	
	/**
	 * Teacher mode starts with an empty list until the user searches, picks a scope or pulls the
	 * list; other users get page 1 of the teacher list straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_people);
		super.onCreate(savedInstanceState);
		configUI();
		/* 不是老师，直接请求老师信息列表 */
		if(!isTeacherMode())
		{
			currentPage = 1;
			searchTeacherList(currentPage);
		}
	}
	
	/**
	 * 配置UI
	 */
	private void configUI()
	{
		// The callbacks fill mSearchListData and then notify mAdapter, which is built over that
		// list.
		mAdapter = new SearchListAdapter(this, mSearchListData);
		listview_search_list.setAdapter(mAdapter);		
		listview_search_list.setOnRefreshListener(this);
		listview_search_list.setOnItemClickListener(this);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page;
		// they run onPullDownToRefresh and onPullUpToRefresh.
		listview_search_list.setMode(PullToRefreshBase.Mode.BOTH);
		/* 搜索框监听键盘点击 */
		edittext_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isEnter = false;
		        // Fires on the keyboard's send action or a hardware Enter key; event is null when
		        // the editor reports only an action id, hence the null check.
		        if (actionId== EditorInfo.IME_ACTION_SEND || 
		        	(event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
		        	// Searches again from page 1 in the last scope kept in c_id, which is the
		        	// empty string until a picker or search has set it.
		        	searchStudentList(c_id, edittext_keyword.getText().toString().trim(), currentPage = 1);
		        	isEnter = true;
		        }
				// Returning true consumes the action so the editor does not also run its default
				// handling.
				return isEnter;
			}
		});
		/** 自己是老师模式 */
		if(isTeacherMode())
		{
			// The student search area shows only in teacher mode; the teacher list needs no input.
			layout_search_student.setVisibility(View.VISIBLE);
		}else /* 自己不是老师模式 */
		{
			layout_search_student.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求等级数据列表
	 */
	private void requestLevelList(String cid)
	{
		// Asks for the items below the chosen gradeID; the reply reaches onSuccess under
		// REQUEST_SEARCH_NIANJI.
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("c_id", cid);
		httpPost(REQUEST_SEARCH_NIANJI, URLConstant.URL_GET_GRADE_LIST, params, null);
	}
	
	/**
	 * 请求班级数据列表
	 */
	private void requestClassList(String cid)
	{
		// Same endpoint as requestLevelList, called with nianjiID; only the tag
		// REQUEST_SEARCH_CLASS tells the two replies apart.
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("c_id", cid);
		httpPost(REQUEST_SEARCH_CLASS, URLConstant.URL_GET_GRADE_LIST, params, null);		
	}
	
	/**
	 * 请求年级数据列表
	 */
	private void requestGradeList()
	{
		// No params asks for the top level. The three picker requests pass a null extra, and their
		// callbacks never read it.
		httpPost(REQUEST_SEARCH_GRADE, URLConstant.URL_GET_GRADE_LIST, null, null);
	}
	
	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);
		// Each tag gets its own progress text; onSuccess and onFailed dismiss it.
		switch(tag)
		{
			case REQUEST_SEARCH_TEACHER:
			{
				showProgress("加载教师信息列表...", true);
				break;
			}
			case REQUEST_SEARCH_STUDENT:
			{
				showProgress("搜索中...", true);
				break;
			}
			case REQUEST_SEARCH_GRADE:
			case REQUEST_SEARCH_NIANJI:
			case REQUEST_SEARCH_CLASS:
			{
				showProgress("获取列表中...", true);
				break;
			}
		}
	}
	
	/**
	 * 解析数据
	 * @param result 结果集
	 */
	private ArrayList<String>[] exploreData(String result)
	{
		// A null or non-JSON result throws here, and the catch in onSuccess hands it to onFailed. The
		// returned lists are parallel: names[i] belongs to ids[i]. A missing or empty "data" gives
		// two empty lists.
		JSONArray arr = JSONObject.parseObject(result)
				.getJSONArray("data");
		ArrayList<String> mItemNames = new ArrayList<String>();
		ArrayList<String> mItemIDs = new ArrayList<String>();
		if(arr != null && arr.size() > 0)
		{
			for(int i = 0 ; i < arr.size() ; i++)
			{
				JSONObject item = arr.getJSONObject(i);
				mItemNames.add(item.getString("cat_name"));
				mItemIDs.add(item.getString("c_id"));
			}		
		}
		return new ArrayList[] {mItemNames , mItemIDs};
	}
	
	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		super.onSuccess(resultCode, tag, result, extra);
		// A parse failure is handled as a failed request. A page-1 list has already been cleared.
		try 
		{
			Log.e(TAG , TAG + " , result : " + result);
			dimissProgressDialog();
			switch(tag)
			{
				case REQUEST_SEARCH_TEACHER:
				{
					listview_search_list.onRefreshComplete();
					// extra is the page number given to httpPost. Page 1 means a new search or a
					// pull-down, so old rows are dropped before new ones are appended. Example: a
					// pull-up to page 3 keeps the rows of pages 1 and 2 and adds page 3.
					boolean isRefresh = Integer.parseInt(extra.toString()) == 1 ? true : false;
					if(isRefresh)
					{
						mSearchListData.clear();
						mAdapter.notifyDataSetChanged();
					}
					/* 列表数据转化 */
					JSONObject json = JSONObject.parseObject(result);
					JSONArray arr = json.getJSONArray("datalist");
					if(arr != null && arr.size() > 0)
					{
						for(int i = 0 ; i < arr.size() ; i++)
						{
							// Each row becomes a SearchListItem, and its raw JSON is kept in
							// itemInfo so onItemClick can hand the whole row back.
							SearchListItem item = new JSONParseObject<SearchListItem>(SearchListItem.class, arr.getJSONObject(i)).instance();
							item.itemInfo = arr.getJSONObject(i).toJSONString();
							mSearchListData.add(item);
						}
						mAdapter.notifyDataSetChanged();
					}
					// A toast reports that everything is loaded when pager.downRow is not above
					// pager.nowPage; for example, downRow 3 with nowPage 3 shows it.
					PagerBean pager = new JSONParseObject<PagerBean>(PagerBean.class, json.getJSONObject("pager")).instance();
					if(pager.downRow <= pager.nowPage)
					{
						showToast("已加载全部");
					}
					break;
				}
				case REQUEST_SEARCH_STUDENT:
				{
					// Same handling as the teacher list, applied to the student search results.
					listview_search_list.onRefreshComplete();
					boolean isRefresh = Integer.parseInt(extra.toString()) == 1 ? true : false;
					if(isRefresh)
					{
						mSearchListData.clear();
						mAdapter.notifyDataSetChanged();
					}
					/* 列表数据转化 */
					JSONObject json = JSONObject.parseObject(result);
					JSONArray arr = json.getJSONArray("datalist");
					if(arr != null && arr.size() > 0)
					{
						for(int i = 0 ; i < arr.size() ; i++)
						{
							SearchListItem item = new JSONParseObject<SearchListItem>(SearchListItem.class, arr.getJSONObject(i)).instance();
							item.itemInfo = arr.getJSONObject(i).toJSONString();
							mSearchListData.add(item);
						}
						mAdapter.notifyDataSetChanged();
					}
					PagerBean pager = new JSONParseObject<PagerBean>(PagerBean.class, json.getJSONObject("pager")).instance();
					if(pager.downRow <= pager.nowPage)
					{
						showToast("已加载全部");
					}
					break;
				}
				case REQUEST_SEARCH_GRADE:
				{
					/* 解析数据 */
					final ArrayList<String>[] listArr = exploreData(result);
					// The picker gets parallel name and id lists; the chosen pair returns to
					// onActivityResult with REQUEST_SEARCH_GRADE as requestCode.
					CommonFunction.breakToUniveralList(this, "选择年级", listArr[0], listArr[1], REQUEST_SEARCH_GRADE);
					break;
				}
				case REQUEST_SEARCH_NIANJI:
				{
					/* 解析数据 */
					final ArrayList<String>[] listArr = exploreData(result);
					// Second-level picker; its choice lands in the REQUEST_SEARCH_NIANJI case of
					// onActivityResult.
					CommonFunction.breakToUniveralList(this, "选择年级", listArr[0], listArr[1], REQUEST_SEARCH_NIANJI);
					break;
				}
				case REQUEST_SEARCH_CLASS:
				{
					/* 解析数据 */
					final ArrayList<String>[] listArr = exploreData(result);
					CommonFunction.breakToUniveralList(this, "选择班级", listArr[0], listArr[1], REQUEST_SEARCH_CLASS);
					break;
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			// An empty message goes to onFailed; for list tags this rolls currentPage back just as
			// a network failure does.
			onFailed(resultCode, tag, "", extra);
		}
	}
	
	@Override
	public void onFailed(int resultCode, int tag, String errorMessage, Object extra) {
		super.onFailed(resultCode, tag, errorMessage, extra);
		dimissProgressDialog();
		switch(tag)
		{
			case REQUEST_SEARCH_TEACHER:
			{
				listview_search_list.onRefreshComplete();
				// The failed page is taken back, so the next pull-up asks for it again.
				currentPage = Integer.parseInt(extra.toString()) - 1;
				showToast("载入超时，请刷新重试");
				break;
			}
			case REQUEST_SEARCH_STUDENT:
			{
				listview_search_list.onRefreshComplete();
				// Only the page is rolled back here, with no toast. Example: a failed first page
				// sets currentPage to 0, so the next pull-up asks for page 1 again.
				currentPage = Integer.parseInt(extra.toString()) - 1;
				break;
			}
			case REQUEST_SEARCH_GRADE:
			case REQUEST_SEARCH_CLASS:
			case REQUEST_SEARCH_NIANJI:
			{
				showToast("获取列表超时，请重试");
				break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the three picker ids are saved here; the list rows, c_id and currentPage are not.
		outState.putString(GRADE_ID, gradeID);
		outState.putString(CLASS_ID, classID);
		outState.putString(NIANJI, nianjiID);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		gradeID = savedInstanceState.getString(GRADE_ID);
		classID = savedInstanceState.getString(CLASS_ID);
		nianjiID = savedInstanceState.getString(NIANJI);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case REQUEST_SEARCH_GRADE:
			{
				// When the picker returns no Intent, nothing changes.
				if(data != null)
				{
					// These keys must match the ones the picker writes: the name under
					// KEY_RESULT_UNIVERSAL_LIST_NAME and the id under
					// RESULT_KEY_UNIVERSAL_LIST_ID.
					String itemName = data.getExtras().getString("KEY_RESULT_UNIVERSAL_LIST_NAME");
					gradeID = data.getExtras().getString("RESULT_KEY_UNIVERSAL_LIST_ID");
					textview_grade.setText(itemName);
					// A new top-level choice clears the lower levels and resets their labels, so
					// the picker chain starts again below the new grade; the search then runs in
					// the grade scope from page 1.
					nianjiID = "";
					textview_nianji.setText("年级");
					classID = "";
					textview_class.setText("班级");
					searchStudentList(gradeID, edittext_keyword.getText().toString(), currentPage = 1);
				}
				break;
			}
			case REQUEST_SEARCH_NIANJI:
			{
				if(data != null)
				{
					String itemName = data.getExtras().getString("KEY_RESULT_UNIVERSAL_LIST_NAME");
					nianjiID = data.getExtras().getString("RESULT_KEY_UNIVERSAL_LIST_ID");
					textview_nianji.setText(itemName);
					// Choosing a level clears only the class below it, and the search scope
					// becomes nianjiID.
					classID = "";
					textview_class.setText("班级");
					searchStudentList(nianjiID, edittext_keyword.getText().toString(), currentPage = 1);
				}
				break;
			}
			case REQUEST_SEARCH_CLASS:
			{
				if(data != null)
				{
					String itemName = data.getExtras().getString("KEY_RESULT_UNIVERSAL_LIST_NAME");
					classID = data.getExtras().getString("RESULT_KEY_UNIVERSAL_LIST_ID");
					textview_class.setText(itemName);
					// The class is the narrowest scope and has nothing below it to reset.
					searchStudentList(classID, edittext_keyword.getText().toString(), currentPage = 1);
				}
				break;
			}
		}
	}
	
	/**
	 * 搜索教师列表
	 */
	private void searchTeacherList(int page)
	{
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		// The teacher list is scoped by the signed-in user's class id from GlobalUserInfoFunction.
		// The page goes out both as param p and as extra, and the callbacks read it back from
		// extra.
		params.addParamPair("class_id", GlobalUserInfoFunction.getClassID());
		params.addParamPair("p", String.valueOf(page));
		Log.e(TAG , TAG + " , params : " + params);
		httpPost(REQUEST_SEARCH_TEACHER, URLConstant.URL_SEARCH_TEACHER_LIST, params, page);
	}
	
	/**
	 * 搜索学生列表
	 * @param c_id
	 * @param keyWord
	 * @param page
	 */
	private void searchStudentList(String c_id , String keyWord , int page)
	{
		// Keeping c_id here lets pull-down, pull-up and the keyboard search reuse the last scope.
		this.c_id = c_id;
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("c_id", c_id);
		params.addParamPair("keywords", keyWord);
		params.addParamPair("p", page);
		httpPost(REQUEST_SEARCH_STUDENT, URLConstant.URL_SEARTCH_STUDENT_LIST, params, page);
	}

	@Override
	public Activity contextInstance() {
		return FindPersonActivity.this;
	}
	
	@Override
	public void onInitLeftView(View view) {
		super.onInitLeftView(view);
		view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onInitTitltView(TextView v_title) {
		super.onInitTitltView(v_title);
		v_title.setText(isTeacherMode() ? "查找学生" : "查找老师");
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		// Each picker needs the level above it: the level picker needs gradeID and the class
		// picker needs nianjiID. Otherwise the parent picker is shaken. Example: tapping class
		// with only a grade chosen shakes the level picker.
		switch(id)
		{
			case R.id.textview_grade:
			{
				/* 请求 */
				requestGradeList();
				break;
			}
			case R.id.textview_nianji:
			{
				/* 请求 */
				if(!TextUtils.isEmpty(gradeID))
				{
					requestLevelList(gradeID);
				}else /* 提示 */
				{
					showToast("请选择");
					shakeView(textview_grade);
				}
				break;
			}
			case R.id.textview_class:
			{
				/* 请求 */
				if(!TextUtils.isEmpty(nianjiID))
				{
					requestClassList(nianjiID);
				}else/* 提示 */
				{
					showToast("请选择");
					shakeView(textview_nianji);
				}
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isTeacherMode())
		{
			// A pull-down restarts at page 1, and on success the list is cleared before the new
			// rows are added.
			searchStudentList(c_id, edittext_keyword.getText().toString().trim(), currentPage = 1);
		}else
		{
			currentPage = 1;
			searchTeacherList(currentPage);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isTeacherMode())
		{
			// The page is advanced before the request. Example: after page 1, a pull-up sends p=2
			// and leaves currentPage at 2, or at 1 again when the request fails.
			searchStudentList(c_id, edittext_keyword.getText().toString().trim(), ++currentPage);
		}else
		{
			// Next teacher page; if the request fails, onFailed moves currentPage back.
			searchTeacherList(++currentPage);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading the item through the parent's adapter, rather than indexing mSearchListData,
		// keeps any header rows the list view adds from shifting the position.
		SearchListItem item = (SearchListItem)parent.getAdapter().getItem(position);
		// The row's raw JSON goes back to the caller under KEY_CHAT_ITEM before the chat opens and
		// this screen finishes.
		Intent intent = new Intent();
		/* 发送传递值到上一个活动 */
		intent.putExtra("KEY_CHAT_ITEM" , item.itemInfo);
		setResult(Activity.RESULT_CANCELED , intent);
		/* 进行聊天 */
		CommonFunction.breakToChatActivity(this, item.huanxin_username, item.nickname, item.face , 0);
		finish();
	}
}
