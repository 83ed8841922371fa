package com.chat.social.jinbangtiming.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartComfirmDialogTest {

	/** Shown as UIUtils.showComfirmDialog shows it; each button reports its own index. */
	@Test
	public void reportsWhichButtonWasPressed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> pressed = new ArrayList<Integer>();
		SmartComfirmDialog dialog = new SmartComfirmDialog(activity, "提示", "是", "否");
		dialog.setOnDialogButtonClickListener(new SmartComfirmDialog.OnDialogButtonClickListener() {
			@Override
			public void onClick(Dialog dlg, View button, int buttonIndex) {
				pressed.add(buttonIndex);
			}
		});
		dialog.setMsg("确定退出吗？");
		dialog.showAt(Gravity.CENTER);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.dialog_input_content_tv)).getText().toString());
		dialog.findViewById(R.id.dialog_input_btn2).performClick();
		dialog.findViewById(R.id.dialog_input_btn1).performClick();
		assertEquals("[1, 0]", pressed.toString());
	}
}
