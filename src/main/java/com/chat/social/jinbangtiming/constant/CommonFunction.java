/*
 * Static helpers that start other screens through SmartRunActivity with the extras those screens
 * read, plus the sign-out path used when the account logs in on another device. The
 * "KEY_CHAT_NICKNAME" and "KEY_CHAT_HEADER" keys written by breakToChatActivity are the ones
 * ChatCoreActivity reads, so renaming one side requires renaming the other.
 */
package com.chat.social.jinbangtiming.constant;

import android.app.Activity;
import android.content.Intent;

import com.chat.social.jinbangtiming.ChatCoreActivity;
import com.chat.social.jinbangtiming.UserLoginActivity;
import com.chat.social.jinbangtiming.common.UniversalListActivity;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.db.constant.ActivityConstant;
import com.draranor.module.commonui.utils.SmartRunActivity;

import java.util.ArrayList;

/**
 * 页面间共用的跳转和登录状态处理
 */
public class CommonFunction {

	/**
	 * 账号在另一台设备上登录：清除登录状态，打开登录页（提示对话框），关闭当前页面。
	 * 每个页面的连接监听都会收到同一次断开，只有第一次（登录状态尚在时）打开登录页。
	 */
	public static void clearLoginStateAndFinish(Activity activity) {
		// Because the login state is cleared inside this check, repeated calls do no harm. The
		// first caller clears it and opens the login page; later callers skip the block.
		if (GlobalCacheConfigFunction.userIsLogin()) {
			GlobalCacheConfigFunction.clearUserLoginState();
			Intent intent = new Intent(activity, UserLoginActivity.class);
			intent.putExtra("KEY_SHOW_DIALOG", true);
			SmartRunActivity.startActivity(activity, intent);
		}
		// Runs in both branches, so every caller's page is closed.
		activity.finish();
	}

	/**
	 * 打开通用列表页选择一项，结果回到 activity 的 onActivityResult(requestCode, ...)
	 */
	public static void breakToUniveralList(Activity activity, String title, ArrayList<String> names, ArrayList<String> ids, int requestCode) {
		Intent intent = new Intent(activity, UniversalListActivity.class);
		intent.putExtra(ActivityConstant.KEY_UNIVERSAL_TITLE, title);
		intent.putStringArrayListExtra(ActivityConstant.KEY_UNIVERSAL_LIST_NAME_DATA, names);
		intent.putStringArrayListExtra(ActivityConstant.KEY_UNIVERSAL_LIST_ID_DATA, ids);
		// The picked result arrives in the calling activity's onActivityResult with this
		// requestCode.
		SmartRunActivity.startActivityForResult(activity, intent, requestCode);
	}

	/**
	 * 打开与该环信账号的单聊页面，标题为昵称，对方头像为 headerUrl
	 */
	public static void breakToChatActivity(Activity activity, String huanxinName, String nickname, String headerUrl, int chatType) {
		Intent intent = new Intent(activity, ChatCoreActivity.class);
		intent.putExtra("userId", huanxinName);
		intent.putExtra("KEY_CHAT_NICKNAME", nickname);
		intent.putExtra("KEY_CHAT_HEADER", headerUrl);
		SmartRunActivity.startActivity(activity, intent);
	}
}
