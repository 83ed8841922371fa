/*
 * Builds the app's dialogs: progress and animated dialogs, a photo-source chooser, date pickers,
 * message and confirm boxes, and an item menu. Each method either returns a configured dialog for
 * the caller to show or shows the dialog itself. User choices come back through listener
 * interfaces, including the two declared at the end.
 */
package com.chat.social.jinbangtiming.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.common.ui.SmartComfirmDialog;
import com.chat.social.jinbangtiming.common.ui.SmartMsgDialog;
import com.draranor.module.commonui.LoadingProgressDialog;
import com.draranor.module.commonui.SmartAnimationDialog;
import com.draranor.module.commonui.SmartProgressDialog;
import com.draranor.module.commonui.utils.CalendarUtils;
import com.draranor.module.commonui.utils.DensityUtil;
import com.draranor.module.commonui.utils.PhotoSelectListener;
import com.draranor.module.commonui.utils.SmartScreenTool;
import com.draranor.module.net.SmartExternalTool;

/**
 * 弹出框、提示框封装
 */
public class UIUtils {

	/**
	 * Returns a LoadingProgressDialog with the given message and no further setup.
	 */
	public static LoadingProgressDialog createSafeProgressDialog2(Context mContext, String textMsg){
		return new LoadingProgressDialog(mContext, textMsg);
	}

	/**
	 * 创建通用ProgressDialog
	 * 
	 * @param mContext
	 * @param textMsg
	 * @return
	 */
	public static SmartProgressDialog createSafeProgressDialog(Context mContext,
			String textMsg) {
		/**进度条*/
		final int PROGRESS_ICON_WIDTH = 40;
		final int PROGRESS_ICON_HEIGHT = 40;
		SmartProgressDialog dialog = new SmartProgressDialog(mContext);
		dialog.setViewOrientation(LinearLayout.VERTICAL);
		dialog.setProgressSize(PROGRESS_ICON_WIDTH,
				PROGRESS_ICON_HEIGHT);
		dialog.setMsgTextSize(DensityUtil.px2sp(14, 1));
		dialog.setMsgTextColor(Color.DKGRAY);
		dialog.setMessage(textMsg);
		dialog.clearBackDim();
		// Returned unshown; the caller decides when to show and dismiss it.
		return dialog;
	}

	/**
	 * 创建通用Dialog(布局自定义)
	 * 
	 * @return
	 */
	public static SmartAnimationDialog createUniversalDialog(Context mContext,
			int layoutID) {
		SmartAnimationDialog mAnimationDialog = new SmartAnimationDialog(
				mContext);
		mAnimationDialog.setContentView(layoutID);
		// Tapping outside the dialog closes it, and the dialogWindowAnim style supplies its window
		// animation.
		mAnimationDialog.setCanceledOnTouchOutside(true);
		mAnimationDialog.setAnimation(R.style.dialogWindowAnim);
		return mAnimationDialog;
	}

	/**
	 * 选择获得图片途径
	 * 
	 * @param mContext
	 * @return
	 */
	public static SmartAnimationDialog createSelectPhotoDialog(
			Context mContext,final PhotoSelectListener listener,final int tag) {
		final SmartAnimationDialog selectPhotoDialog = new SmartAnimationDialog(
				mContext);
		// The dialog and its root layout both get the screen width minus 30 dp, so the chooser
		// spans the screen apart from that margin.
		selectPhotoDialog.setWidth(SmartScreenTool.getScreenWidth(mContext)
				- DensityUtil.dip2px(mContext, 30));
		selectPhotoDialog.setContentView(R.layout.listview_item_popupwindow);
		selectPhotoDialog.setCanceledOnTouchOutside(true);
		selectPhotoDialog.setAnimation(R.style.dialogWindowAnim);
		View layout = selectPhotoDialog.findViewById(R.id.layout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				SmartScreenTool.getScreenWidth(mContext)
						- DensityUtil.dip2px(mContext, 30),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		// The SD card state is read only once, when the dialog is built. The stored value is not
		// refreshed while the dialog stays open.
		final boolean sdEnabled = SmartExternalTool.checkSDCard();
		if(!sdEnabled){
			Toast.makeText(mContext, "SD 卡不可用 ，图片功能无法使用", Toast.LENGTH_LONG).show();
		}
		View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				// Camera and album picks reach the listener only when a listener exists and the
				// card was available. Cancel is passed on whatever the card state. Every callback
				// receives the dialog and the caller's tag unchanged, and this handler does not
				// dismiss the dialog itself.
				case R.id.item_dialog_camera:
					if (listener != null && sdEnabled) {
						listener.onSelectPhotoByCamera(selectPhotoDialog,tag);
					}
					break;
				case R.id.item_dialog_Photo:
					if (listener != null && sdEnabled) {
						listener.onSelectPhotoFromAlbum(selectPhotoDialog,tag);
					}
					break;
				case R.id.item_dialog_cancel:
					if (listener != null) {
						listener.onSelectCancel(selectPhotoDialog,tag);
					}
					break;
				default:
					break;
				}
			}
		};
		selectPhotoDialog.findViewById(R.id.item_dialog_camera)
				.setOnClickListener(mClickListener);
		selectPhotoDialog.findViewById(R.id.item_dialog_Photo)
				.setOnClickListener(mClickListener);
		selectPhotoDialog.findViewById(R.id.item_dialog_cancel)
				.setOnClickListener(mClickListener);
		return selectPhotoDialog;
	}
	
	/**
	 * 弹出日历选择控件
	 * @param mContext上下文
	 * @param initDate当前时间
	 */
	public static void showCalendarDateDialog(Context mContext,
			String initDate, CalendarUtils.OnSelectListener listener) {
		CalendarUtils mCalendaraUtils = null;
		// The year is the text before the first hyphen, the month lies between the first and last
		// hyphen, and the day follows the last one. Text with no hyphen makes substring throw, and
		// non-digit parts make parseInt throw NumberFormatException. Null or empty input builds
		// CalendarUtils from the context alone.
		if (initDate != null && !TextUtils.isEmpty(initDate)) {
			int currentYear = Integer.parseInt(initDate.substring(0,
					initDate.indexOf("-")));
			int currentMonth = Integer.parseInt(initDate.substring(
					initDate.indexOf("-") + 1, initDate.lastIndexOf("-")));
			int currentDay = Integer.parseInt(initDate.substring(
					initDate.lastIndexOf("-") + 1, initDate.length()));
			mCalendaraUtils = new CalendarUtils(mContext, currentYear,
					currentMonth, currentDay);
		} else {
			mCalendaraUtils = new CalendarUtils(mContext);
		}
		mCalendaraUtils.createSelectionDialog(listener, true).showAt(
				Gravity.BOTTOM);
	}
	/**
	 * 弹出日期选择对话框
	 * 
	 * @param mContext上下文
	 * @param textview变化的文本
	 */
	public static void showCalendarDateDialog(Context mContext,final TextView textview) {
		CalendarUtils mCalendaraUtils;
		String text = textview.getText().toString();
		// Uses the same hyphen parsing as above on the TextView's current text, so a date this
		// dialog wrote earlier parses again on the next open.
		if (!TextUtils.isEmpty(text)) {
			int currentYear = Integer.parseInt(text.substring(0,text.indexOf("-")));
			int currentMonth = Integer.parseInt(text.substring(text.indexOf("-") + 1,text.lastIndexOf("-")));
			int currentDay = Integer.parseInt(text.substring(text.lastIndexOf("-") + 1,text.length()));
			mCalendaraUtils = new CalendarUtils(mContext, currentYear,currentMonth, currentDay);
		} else {
			mCalendaraUtils = new CalendarUtils(mContext);
		}
		CalendarUtils.OnSelectListener listener = new CalendarUtils.OnSelectListener() {
			@Override
			public void onSelectDate(SmartAnimationDialog dialog, int year,
					int month, int day) {
			}
			@Override
			public void onComfirmDate(SmartAnimationDialog dialog, int year,
					int month, int day) {
				dialog.dismiss();
				// Written unpadded as year-month-day, which is the form the parsing above reads
				// back.
				String date = year + "-" + month + "-" + day;
				textview.setText(date);
			}
		};
		mCalendaraUtils.createSelectionDialog(listener, true).showAt(
				Gravity.BOTTOM);
	}
	
	/**
	 * 创建消息提示对话框
	 */
	public static SmartAnimationDialog createMessageDialog(Context mContext,
			String title, String mesg, final OnMsgDialogListener listener) {
		// The single button carries the fixed confirm label.
		final SmartMsgDialog messageDialog = new SmartMsgDialog(mContext, title, "确定");
		messageDialog.setMsg(mesg);
		messageDialog
				.setOnDialogButtonClickListener(new SmartMsgDialog.OnDialogButtonClickListener() {
					@Override
					public void onClick(View view) {
						// A null listener turns both callbacks into no-ops.
						if (listener != null) {
							listener.onClickComfirmButton(messageDialog);
						}
					}
				});
		// Fires on any dismissal of the dialog, not only after the confirm button.
		messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (listener != null) {
							listener.onDismissDialog();
						}
					}
		});
		return messageDialog;
	}

	/**
	 * 弹出确认提示
	 * 
	 * @param mContext
	 * @param title
	 *            标题
	 * @param msg
	 *            消息
	 * @param button1
	 *            按钮一
	 * @param button2
	 *            按钮二
	 * @param listener
	 *            确认监听(可以无)
	 */
	public static void showComfirmDialog(Context mContext, String title,
			String msg, String button1, String button2,
			SmartComfirmDialog.OnDialogButtonClickListener listener) {
		// button1 and button2 are handed to SmartComfirmDialog in that order, and the listener is
		// passed on as is, even when null.
		SmartComfirmDialog mComfirmDialog = new SmartComfirmDialog(mContext,
				title, button1, button2);
		mComfirmDialog.setOnDialogButtonClickListener(listener);
		mComfirmDialog.setMsg(msg);
		mComfirmDialog.showAt(Gravity.CENTER);
	}
	
	/**
	 * 弹出选项菜单
	 * 
	 * @param mContext
	 * @param questionArray
	 * @param listener
	 */
	public static void showQuestionSelectDialog(Context mContext,
			final String[] questionArray,final OnQuestionMenuItemClickListener listener) {
		AlertDialog.Builder dialog;
		dialog = new AlertDialog.Builder(mContext);
		// which is the index of the tapped row, so questionArray[which] is that row's text. An
		// AlertDialog item list closes itself after an item is tapped.
		dialog.setItems(questionArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClickItem(which, questionArray[which]);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * 确认回调
	 * 
	 */
	public interface OnQuestionMenuItemClickListener {
		/**
		 * position is the zero-based row index, and itemStr is the matching array entry.
		 */
		public void onClickItem(int position,String itemStr);
	}
	
	/**
	 * 消息回调
	 * 
	 */
	public interface OnMsgDialogListener {
		/**
		 * Receives the message dialog, so the caller can dismiss it from here.
		 */
		public void onClickComfirmButton(Dialog dialog);

		public void onDismissDialog();
	}
}
