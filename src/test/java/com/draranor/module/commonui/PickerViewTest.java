/*
 * Builds the dialog_date layout in a SmartAnimationDialog, fills its year wheel with 1990 to 2050,
 * and drags the wheel with raw touch events sent by touch. The check is that nothing is reported
 * while the finger moves or on release, and that exactly one selection arrives once the wheel has
 * settled.
 */
package com.draranor.module.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;

import com.draranor.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerViewTest {

	/** The year wheel of dialog_date, dragged up by three rows, settles on and reports the third year on. */
	@Test
	public void dragSettlesOnAndReportsTheItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built the way CalendarUtils builds its date dialog.
		SmartAnimationDialog dialog = new SmartAnimationDialog(activity);
		dialog.setContentView(R.layout.dialog_date);
		dialog.setAnimation(R.style.dialogWindowAnim);
		dialog.setWidth(activity.getResources().getDisplayMetrics().widthPixels);
		PickerView wheel = (PickerView) dialog.findViewById(R.id.wheel_year);
		final List<String> reported = new ArrayList<String>();
		// The value set here comes back as the tag in onSelect, so each reported text starts with
		// 0.
		wheel.setAction(0);
		wheel.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(int tag, String text) {
				reported.add(tag + ":" + text);
			}
		});
		List<String> years = new ArrayList<String>();
		for (int i = 1990; i <= 2050; i++) years.add(String.valueOf(i));
		wheel.setData(years);
		// Index 34 in a list starting at 1990 is 2024.
		wheel.setSelected(34);
		// Refilling the data keeps the selection; setting it reports nothing.
		wheel.setData(years);
		dialog.showAt(Gravity.BOTTOM);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wheel.getHeight() > 0);

		// A row is taken as 36 dp converted to pixels; the drag below is measured in these rows.
		float row = 36 * activity.getResources().getDisplayMetrics().density;
		float y = wheel.getHeight() / 2f;
		touch(wheel, MotionEvent.ACTION_DOWN, y);
		// Ten moves of 0.31 rows and a release at 3.1 rows move the finger up 3.1 rows in all; the
		// wheel settles on the nearest row, 3, so 2024 becomes 2027.
		for (int i = 1; i <= 10; i++) touch(wheel, MotionEvent.ACTION_MOVE, y - i * row * 0.31f);
		touch(wheel, MotionEvent.ACTION_UP, y - 3.1f * row);
		// Release alone reports nothing; the choice is reported only after the wheel settles.
		assertTrue(reported.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[0:2027]", reported.toString());
	}

	private static void touch(PickerView view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}
}
