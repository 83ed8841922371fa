/*
 * Opens the confirm dialog through UIUtils.showComfirmDialog on a bare Activity and finds it as
 * the latest shown dialog. Both buttons are then pressed, and the index each one reports to the
 * listener is recorded.
 */
package com.chat.social.jinbangtiming.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartComfirmDialogTest {

	/** UIUtils.showComfirmDialog shows the message; each button reports its own index. */
	@Test
	public void reportsWhichButtonWasPressed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> pressed = new ArrayList<Integer>();
		UIUtils.showComfirmDialog(activity, "提示", "确定退出吗？", "是", "否", new SmartComfirmDialog.OnDialogButtonClickListener() {
			@Override
			public void onClick(Dialog dlg, View button, int buttonIndex) {
				pressed.add(buttonIndex);
			}
		});
		// Idles the main looper so that anything the call posted has run before the latest dialog
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.dialog_input_content_tv)).getText().toString());
		// btn2 is pressed before btn1. The result [1, 0] shows that btn1 reports 0, that btn2
		// reports 1, and that the dialog still takes the second press.
		dialog.findViewById(R.id.dialog_input_btn2).performClick();
		dialog.findViewById(R.id.dialog_input_btn1).performClick();
		assertEquals("[1, 0]", pressed.toString());
	}
}
