package com.chat.social.jinbangtiming.constant;

import android.app.Activity;

import java.util.ArrayList;

// SKELETON (compile only): to be written in issue 9.
public class CommonFunction {

	public static void clearLoginStateAndFinish(Activity activity) { }

	public static void breakToUniveralList(Activity activity, String title, ArrayList<String> names, ArrayList<String> ids, int requestCode) { }

	public static void breakToChatActivity(Activity activity, String huanxinName, String nickname, String headerUrl, int chatType) { }
}
