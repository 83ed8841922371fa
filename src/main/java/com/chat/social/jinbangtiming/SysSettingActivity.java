/*
 * Shows a settings screen with a notification toggle, a phone-binding link, a cache clear and a
 * logout. Views are filled into the RTFind fields, and clicks on the fields marked click arrive in
 * onClickMyView keyed by view id. The toggle writes its state straight through
 * GlobalUserInfoFunction. The cache clear deletes files under AppCacheConfig.IMG_CACHE_PATH.
 * Logout clears the saved login state, then closes the screen once the chat manager reports
 * success or failure.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.common.ui.SmartComfirmDialog;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.utils.UIUtils;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.SmartRunActivity;
import com.qualevik.chat.chatlistener.OnUserLogOutListener;
import com.qualevik.chat.core.HuanXinChatManager;

import java.io.File;

public class SysSettingActivity extends UniversalTitleActivity {

	private final boolean DEBUG = true;

	private final String TAG = "SysSettingActivity";

	@RTFind(ID = R.id.layout_checked_notification, click = true)
	protected View layout_checked_notification = null;

	@RTFind(ID = R.id.layout_bind_phone, click = true)
	protected View layout_bind_phone = null;

	@RTFind(ID = R.id.layout_clear_app_cache, click = true)
	protected View layout_clear_app_cache = null;

	@RTFind(ID = R.id.btn_exit_login, click = true)
	protected Button btn_exit_login = null;

	@RTFind(ID = R.id.checkbox_open_notification)
	protected CheckBox checkbox_open_notification = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and configUI runs after it. This order matters
		// because configUI uses checkbox_open_notification, which nothing here assigns except the
		// RTFind injection.
		setContentView(R.layout.activity_student_sys_setting);
		super.onCreate(savedInstanceState);
		configUI();
	}

	private void configUI() {
		// The box is checked from the stored value before the listener is attached, so this
		// initial setChecked does not write the value back.
		checkbox_open_notification.setChecked(GlobalUserInfoFunction.isOpenNotificationBar());
		checkbox_open_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GlobalUserInfoFunction.openNotificationBar(isChecked);
			}
		});
	}

	@Override
	public Activity contextInstance() {
		return this;
	}

	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		finish();
	}

	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("系统设置");
	}

	/** Recursively deletes files under the directory last modified before the given time. */
	private void clearCache(File file, long date) {
		if (file != null && file.isDirectory()) {
			try {
				// Children are handled before their parent, so a directory is emptied by the
				// recursive call before its own delete is tried; File.delete removes only empty
				// directories. A null from listFiles raises an exception that the catch below
				// absorbs, which ends the loop.
				for (File curFile : file.listFiles()) {
					if (curFile.isDirectory()) {
						clearCache(curFile, date);
					}
					if (curFile.lastModified() < date) {
						curFile.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		switch (id) {
		case R.id.layout_bind_phone:
			SmartRunActivity.startActivity(this, StudentBindPhoneActivity.class);
			break;

		case R.id.layout_clear_app_cache:

			UIUtils.showComfirmDialog(this, "提示", "清除缓存会增加网络流量，是否清除缓存？", "是", "否",
					new SmartComfirmDialog.OnDialogButtonClickListener() {

						@Override
						public void onClick(Dialog dilog, View view, int buttonIndex) {
							dilog.cancel();
							// Only button index 0 acts; any other index just closes the dialog.
							switch (buttonIndex) {
							case 0:

								// Passing the current time as the cutoff selects every file last
								// modified before now, so in practice the whole image cache tree
								// is cleared.
								clearCache(new File(AppCacheConfig.IMG_CACHE_PATH),
										System.currentTimeMillis());

								break;
							}
						}
					});

			break;

		case R.id.btn_exit_login:

			UIUtils.showComfirmDialog(this, "提示", "是否退出", "是", "否",
					new SmartComfirmDialog.OnDialogButtonClickListener() {

						@Override
						public void onClick(Dialog dilog, View view, int buttonIndex) {
							dilog.cancel();
							switch (buttonIndex) {
							case 0:
								GlobalCacheConfigFunction.saveUserLoginState(false);
								// The listener is set before logOut is called so the result
								// reaches it. Success and failure both finish the screen, and the
								// login state has already been saved as false either way.
								HuanXinChatManager.getInstance(SysSettingActivity.this)
										.setUserLogOutListener(new OnUserLogOutListener() {

											@Override
											public void onLogOutSuccess() {
												Log.e("SysSettingActivity", "SysSettingActivity , onLogOutSuccess");
												finish();
											}

											@Override
											public void onLogOutProgress() {}

											@Override
											public void onLogOutFailed(String failedMessage) {
												Log.e("SysSettingActivity", "SysSettingActivity , onLogOutFailed");
												finish();
											}
										});
								HuanXinChatManager.getInstance(SysSettingActivity.this).logOut();
								break;
							}
						}
					});

			break;
		}
	}

}
