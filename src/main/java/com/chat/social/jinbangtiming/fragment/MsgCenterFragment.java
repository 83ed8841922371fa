/*
 * Shows one paged message list in a tab hosted by MsgCenterActivity and picks the list's category
 * from the MSG_TYPE argument. requestNewsList sends the page number as the request extra.
 * onSuccess and onFailed read that number back: onSuccess uses it to decide whether to replace
 * rows or append them, and onFailed uses it to set which page to retry. After each success the
 * host is given the row count and row height for its tab, and the pager block decides whether more
 * pages may load.
 */
package com.chat.social.jinbangtiming.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.MsgCenterActivity;
import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.adapter.MsgCenterAdpater;
import com.chat.social.jinbangtiming.common.TestWebCommonActivity;
import com.chat.social.jinbangtiming.commonui.pager.ModelPagerFragment;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.dataset.MsgCenterItem;
import com.chat.social.jinbangtiming.dataset.PagerBean;
import com.chat.social.jinbangtiming.db.constant.ActivityConstant;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.DensityUtil;
import com.draranor.module.commonui.utils.JSONParseObject;
import com.draranor.module.commonui.utils.SmartRunActivity;
import com.draranor.module.lib.adapter.SmartAttribute;
import com.draranor.module.net.ExDefaultHttpParams;

import java.util.ArrayList;

public class MsgCenterFragment extends ModelPagerFragment implements AdapterView.OnItemClickListener  {

	private final int REQUEST_GET_NEW_LIST = 1;
	// 是否需要加载
	private boolean isNeedLoad = false;
	
	private View view = null;

	private int currentPage = 1;

	private final boolean DEBUG = true;
	
	private final String TAG = "MsgCenterFragment";
	
	/**
	 * Fragment的类型
	 */
	private int msgType = COMMON_MSG;
	/**
	 * 通用消息布局样式
	 */
	public static final int COMMON_MSG = 0;

	
	/**
	 * 通知
	 */
	public static final int INFORMATION = 1;
	
	/**
	 * 最新动态
	 */
	public static final int MSG_DYNMIC = 2;

	private MsgCenterActivity msgAct = null;
	
	private MsgCenterAdpater mAdapter = null;
	/**
	 * Backs the adapter in place; it is cleared and refilled rather than replaced, so the adapter
	 * keeps seeing the same list.
	 */
	private ArrayList<SmartAttribute> mData = new ArrayList<SmartAttribute>();
	
	@RTFind(ID = R.id.listview)
	private ListView listview = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must be set before this fragment is shown. When NEED_LOAD and MSG_TYPE are
		// absent they default to false and 0, which is COMMON_MSG.
		isNeedLoad = getArguments().getBoolean("NEED_LOAD");
		msgType = getArguments().getInt("MSG_TYPE");

		view = inflater.inflate(R.layout.fragment_msg_center, null);
		
		// view is assigned first because instanceView returns it. configUI runs after
		// super.onCreateView because it uses listview, which has no assignment in this class.
		super.onCreateView(inflater, container, savedInstanceState);
		
		configUI();
		
		return view;
	}
	
	
	/**
	 * 配置控件
	 */
	private void configUI() {
		mAdapter = new MsgCenterAdpater(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity, and every callback
		// below relies on msgAct.
		this.msgAct = (MsgCenterActivity) activity;
	}
	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);
		msgAct.showProgress("载入信息列表中...", true);
	}


	
	
	@Override
	public void onSuccess(int statusCode, int tag, String result,
			Object extra) {
		super.onSuccess(statusCode, tag, result, extra);
		Log.e("MsgCenterFragment", "MsgCenterFragment , result : " + result);
		msgAct.dimissProgressDialog();                                                                          
		
		try {
            boolean isRefresh = false;
            
            // extra为请求的页码
            if (Integer.parseInt(extra.toString()) == 1) {
                isRefresh = true;
            } else {
                isRefresh = false;
            }
			
			// 如果是刷新(第一页)
			if(isRefresh) {
				// Page 1 drops the old rows before adding the new ones, so a refresh replaces the
				// list while later pages append to it.
				mData.clear();
				mAdapter.notifyDataSetChanged();
			}
			
			JSONObject json = JSONObject.parseObject(result);
			JSONArray arr = json.getJSONArray("datalist");
			if(null != arr && arr.size() > 0) {
				for (int i = 0; i < arr.size(); i++) {
					MsgCenterItem item = new JSONParseObject<>(MsgCenterItem.class, arr.getJSONObject(i)).instance();
					mData.add(item);
				}
				mAdapter.notifyDataSetChanged();
			}
			
			// Maps msgType to the host's tab index, 0 to 2 in the same order; any other type stays
			// at tab 0.
			int tabIndex = 0;
			switch(msgType) {
			case COMMON_MSG:
				tabIndex = 0;
				break;
			case INFORMATION:
				tabIndex = 1;
				break;
			case MSG_DYNMIC:
				tabIndex = 2;
				break;
			}
			
			// 获取分页信息
			PagerBean pager = new JSONParseObject<>(PagerBean.class, json.getJSONObject("pager")).instance();
			// Example: nowPage 3 with downRow 3 turns off further loads, while downRow 4 lets
			// loadMoreData fetch the next page.
			if (pager.downRow == pager.nowPage) {
				msgAct.showToast("已加载全部");
				isEnabledLoadNextPage = false;
			} else {
				isEnabledLoadNextPage = true;
			}
			// Passes the tab, the 65dp row height converted to pixels, and the total row count
			// across all loaded pages.
			msgAct.load(tabIndex, DensityUtil.dip2px(getActivity(), 65.0F), mData.size());
		} catch(Exception e) {
			// 解析失败时按请求失败处理
			onFailed(statusCode, tag, "", extra);
		}
		
	}

	@Override
	public void onFailed(int statusCode, int tag, String errorMessage,
			Object extra) {
		super.onFailed(statusCode, tag, errorMessage, extra);
		// Example: if page 3 fails, currentPage becomes 2, so the next loadMoreData asks for page
		// 3 again. Parse errors from onSuccess end up here too.
		msgAct.dimissProgressDialog();
		// 退回失败的页码，下次上拉重新请求该页
		currentPage = Integer.parseInt(extra.toString()) - 1;
		msgAct.loadFinish();
	}
	
	
	/**
	 * 按消息类型请求对应栏目的列表
	 */
	private void requestNewsList(int page) {
		// COMMON_MSG, INFORMATION and MSG_DYNMIC send c_id 14, 15 and 16; any other type keeps 14.
		String c_id = "14";
		if(msgType == COMMON_MSG) {
			c_id = "14";
		} else if(msgType == INFORMATION){
			c_id = "15";
		} else if(msgType == MSG_DYNMIC){
			c_id = "16";
		}
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("c_id", c_id);
		params.addParamPair("p", page);// 页数请求
		httpPost(REQUEST_GET_NEW_LIST, URLConstant.URL_NEW_LIST, params, page);
	}


	@Override
	public ModelPagerFragment getInstance() {
		return this;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Loads only on the first resume of a fragment created with NEED_LOAD; later resumes keep
		// the rows already shown.
		if(!hasLoaded() && isNeedLoad) {
		    loadPage();
		}
	}
	
	@Override
	public void loadPage() {
		currentPage = 1;
		requestNewsList(currentPage);
		// The fragment is marked loaded as soon as the request is sent, so onResume does not
		// repeat a first request that failed.
		setLoaded(true);
	}

	/**
	 * 加载更多数据
	 */
	public final void loadMoreData() {
		// isEnabledLoadNextPage starts false and is set only in onSuccess, so before any page has
		// loaded this branch just finishes and shows the toast.
		if(isEnabledLoadNextPage) {
			currentPage++;
			requestNewsList(currentPage);
		} else {
			msgAct.loadFinish();
			msgAct.showToast("已经加载全部");
		}
	}
	
	/**
	 * 刷新列表
	 */
	public final void refreshList() {
		currentPage = 1;
		requestNewsList(currentPage);
	}


	@Override
	public Fragment contextInstance() {
		return this;
	}
	@Override
	public View instanceView() {
		return view;
	}
	
	private boolean isEnabledLoadNextPage = false;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes the adapter returns MsgCenterItem objects; the entry's title and url
		// are passed to the web screen.
		MsgCenterItem item = (MsgCenterItem) parent.getAdapter().getItem(position);
		
		Intent intent = new Intent(getActivity(), TestWebCommonActivity.class);
		intent.putExtra(ActivityConstant.KEY_WEB_TITLE, item.title);
		intent.putExtra(ActivityConstant.KEY_WEB_URL, item.url);
		SmartRunActivity.startActivity(getActivity(), intent);
		
	}

}
