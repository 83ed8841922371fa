/*
 * Lets the signed-in user edit a profile. On create it posts a user-info request, and the reply
 * fills the form. configUI shows either the grade row or the subject row, depending on
 * isTeacherMode. Tapping grade or subject posts a list request whose extra flag records which kind
 * was asked; the reply opens a chooser, and onActivityResult stores the picked id and shows its
 * name. The update button gathers the fields, the picked ids and sex_id into one post. Every
 * request goes through httpPost with an int tag, and onStartRequest, onSuccess and onFailed switch
 * on that tag.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.CommonFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.dataset.UserInfo;
import com.chat.social.jinbangtiming.utils.UIUtils;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.SmartAnimationDialog;
import com.draranor.module.commonui.utils.CalendarUtils;
import com.draranor.module.commonui.utils.JSONParseObject;
import com.draranor.module.net.ExDefaultHttpParams;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoActivity extends UniversalTitleActivity {

	@RTFind(ID = R.id.edittext_name)
	protected EditText edittext_name = null;

	@RTFind(ID = R.id.edittext_email)
	protected EditText edittext_email = null;

	@RTFind(ID = R.id.textview_male, click = true)
	protected TextView textview_male = null;

	@RTFind(ID = R.id.textview_female, click = true)
	protected TextView textview_female = null;
	@RTFind(ID = R.id.textview_sex)
	protected TextView textview_sex = null;

	@RTFind(ID = R.id.layout_select_birthday, click = true)
	protected View layout_select_birthday = null;

	@RTFind(ID = R.id.textview_year)
	protected TextView textview_year = null;

	@RTFind(ID = R.id.textview_month)
	protected TextView textview_month = null;

	@RTFind(ID = R.id.textview_day)
	protected TextView textview_day = null;

	@RTFind(ID = R.id.textview_class_grade, click = true)
	protected TextView textview_class_grade = null;

	@RTFind(ID = R.id.textview_class_subject, click = true)
	protected TextView textview_class_subject = null;

	@RTFind(ID = R.id.edittext_self_introduce)
	protected EditText edittext_self_introduce = null;

	@RTFind(ID = R.id.button_update, click = true)
	protected Button button_update = null;

	@RTFind(ID = R.id.layout_grade)
	protected View layout_grade = null;

	@RTFind(ID = R.id.layout_lesson_subject)
	protected View layout_lesson_subject = null;

	/**
	 * Request tags for httpPost, matched in the three request callbacks; REQUEST_USER_INFO below
	 * belongs to the same set, so all four values must stay distinct from each other.
	 */
	private final int REQUEST_GRADE_LIST = 0;
	private final int REQUEST_SUBJECT_LIST = 1;
	private final int REQUEST_UPDATE_INFO = 2;

	private final boolean DEBUG = true;

	private final String TAG = "UpdateInfoActivity";

	/**
	 * Request codes for the chooser screen, matched only in onActivityResult, so sharing values
	 * with the request tags above does not clash.
	 */
	private final int ACTION_SELECT_GRADE = 0;
	private final int ACTION_SELECT_SUBJECT = 1;
	private final int REQUEST_USER_INFO = 4;

	/**
	 * Sex code sent to the server: "0" is shown as unset, "1" male and "2" female, the same
	 * mapping used in fillDataToUi and onClickMyView.
	 */
	private String sex_id = "0";

	/**
	 * Ids of the picked grade and subject, set only in onActivityResult; until a pick is made the
	 * update sends them empty.
	 */
	private String gradeId = "", subjectId = "";

	/**
	 * Bundle keys that carry gradeId, subjectId and sex_id across onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	private final String GRADE_LEVLE = "GRADE_LEVLE";
	private final String GRADE_SUBJECT = "GRADE_SUBJECT";
	private final String USER_SEX = "USER_SEX";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate. getUserInfo only starts a request, so the
		// form is filled later, in onSuccess.
		this.setContentView(R.layout.activity_student_update_info);
		super.onCreate(savedInstanceState);
		getUserInfo();
		configUI();
	}

	

	private void configUI() {
		// Teachers see the subject row and students the grade row; the other row is removed from
		// layout with GONE.
		if (isTeacherMode()) {
			layout_lesson_subject.setVisibility(View.VISIBLE);
			layout_grade.setVisibility(View.GONE);
		} else {
			layout_lesson_subject.setVisibility(View.GONE);
			layout_grade.setVisibility(View.VISIBLE);
		}
	}

	private void fillDataToUi(UserInfo info) {
		edittext_name.setText(info.nickname);
		edittext_email.setText(info.email);
		// The server's code is kept so an update resends it unchanged unless male or female is
		// tapped; "0" shows the unset label, "1" male, and any other value female.
		sex_id = info.sex;
		textview_sex.setText(sex_id.equals("0") ? "保密" : sex_id.equals("1") ? "男"
				: "女");
		edittext_self_introduce.setText(info.description);
		textview_class_grade.setText(info.grade_name);
		textview_class_subject.setText(info.xueke_name);
	}

	private void getUserInfo() {
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("uid",
				GlobalUserInfoFunction.getUserID());
		httpPost(REQUEST_USER_INFO, URLConstant.URL_GET_USER_INFO, params, null);
	}

	/**
	 * The boolean travels as the request extra and returns in onSuccess to choose the chooser
	 * title and request code; the click handler passes true here and false for subjects.
	 */
	private void requestGradeList(boolean isGrade) {
		httpPost(REQUEST_GRADE_LIST, URLConstant.URL_GET_GRADE_LIST, null,
				isGrade);
	}

	private void requestSubjectList(boolean isGrade) {
		httpPost(REQUEST_SUBJECT_LIST, URLConstant.URL_GET_SUBJECT_LIST, null,
				isGrade);
	}

	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);
		switch (tag) {
		case REQUEST_GRADE_LIST:
			showProgress("加载列表中...", true);
			break;
		case REQUEST_SUBJECT_LIST:
			showProgress("加载列表中...", true);
			break;
		case REQUEST_UPDATE_INFO:
			showProgress("更新中...", true);
			break;
		case REQUEST_USER_INFO:
			showProgress("获取信息中...", true);
			break;
		}
	}

	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		super.onSuccess(resultCode, tag, result, extra);
		if (DEBUG)
			Log.e(TAG, TAG + " , result : " + result);
		// Dismissed before the switch so the dialog closes for every tag.
		dimissProgressDialog();
		switch (tag) {
		case REQUEST_GRADE_LIST:
		case REQUEST_SUBJECT_LIST:
			try {
				// the request extra tells whether grades or subjects were requested
				boolean isGrade = Boolean.valueOf(extra.toString());
				JSONObject json = new JSONObject(result);
				JSONArray arr = json.getJSONArray("data");
				// With an empty array no chooser opens and nothing is shown.
				if (arr != null && arr.length() > 0) {
					ArrayList<String> mItemNames = new ArrayList<String>();
					ArrayList<String> mItemIDs = new ArrayList<String>();

					JSONObject item;
					// Names and ids are filled in step, so index i in both lists describes the
					// same item, which the chooser relies on to return a matching id.
					for (int i = 0; i < arr.length(); i++) {
						item = arr.getJSONObject(i);
						mItemNames.add(item.getString("cat_name"));
						mItemIDs.add(item.getString("c_id"));
					}
					CommonFunction.breakToUniveralList(this,
							isGrade ? "选择年级" : "选择学科", mItemNames, mItemIDs,
							isGrade ? ACTION_SELECT_GRADE : ACTION_SELECT_SUBJECT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_UPDATE_INFO:
			try {
				JSONObject json = new JSONObject(result);
				// In this API an error value of "1" means success; the broadcast lets other
				// screens reload the profile before this one closes.
				if (json.getString("error").equals("1")) {
					showToast("已更新");
					sendMyBroadcast("ACIION_REFRESH_USERINFO");
					finish();
				} else {
					showToast(json.getString("content"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case REQUEST_USER_INFO:
			try {
				// Parsed with fastjson so the data object can be cached and mapped to UserInfo;
				// the broad catch also covers missing fields or a null reply.
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
						.parseObject(result);
				if (json.getString("error").equals("1")) {
					com.alibaba.fastjson.JSONObject info = json
							.getJSONObject("data");
					// The raw data object is cached before it is mapped, so the cache holds the
					// server's fields as sent.
					GlobalUserInfoFunction.saveUserInfoCache(info.toString());

					UserInfo userInfo = new JSONParseObject<UserInfo>(
							UserInfo.class, info).instance();
					fillDataToUi(userInfo);
				} else {
					showToast(json.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the ids and sex keeps picks made before a recreation; without this they would
		// fall back to their defaults.
		outState.putString(GRADE_LEVLE, gradeId);
		outState.putString(GRADE_SUBJECT, subjectId);
		outState.putString(USER_SEX, sex_id);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		gradeId = savedInstanceState.getString(GRADE_LEVLE);
		subjectId = savedInstanceState.getString(GRADE_SUBJECT);
		sex_id = savedInstanceState.getString(USER_SEX);
	}

	private void updateUserInfo() throws ParseException {
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("uid",
				GlobalUserInfoFunction.getUserID());
		params.addParamPair("nickname",
				edittext_name.getText().toString().trim());
		params.addParamPair("email",
				edittext_email.getText().toString().trim());
		// birthday as epoch milliseconds, 0 when no date was chosen
		long age = 0;
		// An empty year means the birthday dialog was never confirmed, so age stays 0.
		if (!textview_year.getText().toString().equals("")) {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			// The picker values are unpadded. For example, month 3 and day 5 form "...-3-5", which
			// getTimeYMD turns into "...-03-05" before the strict parse gives epoch milliseconds
			// in the default time zone.
			Date begin = dfs.parse(getTimeYMD(textview_year.getText()
					.toString().concat("-")
					.concat(textview_month.getText().toString()).concat("-")
					.concat(textview_day.getText().toString())));
			age = begin.getTime();
		}
		// A zero age is sent as an empty string rather than 0.
		params.addParamPair("age",
				age == 0 ? "" : age);
		// Sent as the raw unpadded text; if all three views are empty it is just "--".
		params.addParamPair("age_name",
				textview_year.getText().toString().concat("-")
						.concat(textview_month.getText().toString())
						.concat("-").concat(textview_day.getText().toString()));
		params.addParamPair("description",
				edittext_self_introduce.getText().toString().trim());
		params.addParamPair("sex", sex_id);
		params.addParamPair("grade_id", gradeId);
		params.addParamPair("xueke", subjectId);
		if (DEBUG)
			Log.e(TAG, TAG + " , params : " + params);
		httpPost(REQUEST_UPDATE_INFO, URLConstant.URL_UPDATE_USERINFO, params,
				null);
	}

	// normalizes a "y-M-d" date string to "yyyy-MM-dd"
	private static String getTimeYMD(String dateString) {
		ParsePosition position = new ParsePosition(0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		// Parsing with a ParsePosition accepts single-digit month and day, and the formatter then
		// writes them back with two digits.
		Date dateValue = simpleDateFormat.parse(dateString, position);
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		return dateformat2.format(dateValue);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// A null Intent means the chooser closed without a pick, which keeps the earlier id and
		// label. The two key strings must match what the chooser puts in its result.
		switch (requestCode) {
		case ACTION_SELECT_GRADE:
			if (data != null) {
				String itemName = data.getExtras().getString(
						"KEY_RESULT_UNIVERSAL_LIST_NAME");
				gradeId = data.getExtras().getString(
						"RESULT_KEY_UNIVERSAL_LIST_ID");
				textview_class_grade.setText(itemName);
			}
			break;
		case ACTION_SELECT_SUBJECT:
			if (data != null) {
				String itemName = data.getExtras().getString(
						"KEY_RESULT_UNIVERSAL_LIST_NAME");
				subjectId = data.getExtras().getString(
						"RESULT_KEY_UNIVERSAL_LIST_ID");
				textview_class_subject.setText(itemName);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailed(int resultCode, int tag, String errorMessage,
			Object extra) {
		super.onFailed(resultCode, tag, errorMessage, extra);
		dimissProgressDialog();
		// A failed user-info request only dismisses the dialog; it has no case here, so no toast
		// is shown.
		switch (tag) {
		case REQUEST_GRADE_LIST:
		case REQUEST_SUBJECT_LIST:
			showToast("加载列表超时，请重试");
			break;
		case REQUEST_UPDATE_INFO:
			showToast("更新超时，请重试");
			break;

		}
	}

	@Override
	public Activity contextInstance() {
		return this;
	}

	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		// INVISIBLE hides the right title view but keeps its space, so the title stays centred.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("资料修改");

	}

	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		finish();
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		switch (id) {
		// The code and its label are always set together, so the sent value matches what is shown.
		case R.id.textview_male:
			sex_id = "1";
			textview_sex.setText("男");
			break;
		case R.id.textview_female:
			textview_sex.setText("女");
			sex_id = "2";
			break;
		case R.id.layout_select_birthday:
			// onSelectDate does nothing, so only a confirmed date reaches the three text views
			// that updateUserInfo reads.
			UIUtils.showCalendarDateDialog(this, "",
					new CalendarUtils.OnSelectListener() {

						@Override
						public void onSelectDate(SmartAnimationDialog dialog,
								int year, int month, int day) {

						}

						@Override
						public void onComfirmDate(SmartAnimationDialog dialog,
								int year, int month, int day) {
							dialog.cancel();
							textview_year.setText(String.valueOf(year));
							textview_month.setText(String.valueOf(month));
							textview_day.setText(String.valueOf(day));
						}
					});
			break;
		case R.id.textview_class_grade:
			requestGradeList(true);
			break;
		case R.id.textview_class_subject:
			requestSubjectList(false);
			break;
		case R.id.button_update:
			// A ParseException from the birthday parse stops the update before httpPost, so no
			// request is sent.
			try {
				updateUserInfo();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
