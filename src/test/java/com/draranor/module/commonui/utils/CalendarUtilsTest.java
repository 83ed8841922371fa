/*
 * Opens the CalendarUtils date dialog on a given date and moves one wheel with drag. It then reads
 * the date label or presses the confirm button. The three cases cover leap-year February and
 * clamping the day when the year or month changes to one with fewer days. open records each
 * confirmed date as year-month-day, with no zero padding.
 */
package com.draranor.module.commonui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draranor.module.R;
import com.draranor.module.commonui.SmartAnimationDialog;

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
public class CalendarUtilsTest {

	/** From 2024-2-29: the year wheel dragged one row up gives 2025, February's day clamps to 28, 确定 returns that date. */
	@Test
	public void dialogReturnsTheChosenDate() {
		List<String> confirmed = new ArrayList<String>();
		// 2024 is a leap year, so the 29th of February is valid at the start; 2025 has no 29th,
		// hence 28.
		SmartAnimationDialog dialog = open(2024, 2, 29, confirmed);
		drag(dialog.findViewById(R.id.wheel_year), 1);
		assertEquals("2025-2-28", ((TextView) dialog.findViewById(R.id.textview_date)).getText().toString());
		dialog.findViewById(R.id.btn_date_sure).performClick();
		assertEquals("[2025-2-28]", confirmed.toString());
	}

	/** Opened on 2024-2-28, the day wheel holds February's days: two rows up stop at 29. */
	@Test
	public void dayWheelHoldsTheDaysOfTheMonthShown() {
		SmartAnimationDialog dialog = open(2024, 2, 28, new ArrayList<String>());
		// The February 2024 wheel holds 29 entries and stops at its last one; a 30- or 31-day list
		// would have given 30.
		drag(dialog.findViewById(R.id.wheel_day), 2);
		assertEquals("2024-2-29", ((TextView) dialog.findViewById(R.id.textview_date)).getText().toString());
	}

	/** From 2024-3-31 the month wheel moved to April clamps the day to 30, and 确定 returns 2024-4-30. */
	@Test
	public void shorterMonthClampsTheDay() {
		List<String> confirmed = new ArrayList<String>();
		SmartAnimationDialog dialog = open(2024, 3, 31, confirmed);
		// One row up changes March to April, and April's 30 days leave no 31st for the day wheel.
		drag(dialog.findViewById(R.id.wheel_month), 1);
		dialog.findViewById(R.id.btn_date_sure).performClick();
		assertEquals("[2024-4-30]", confirmed.toString());
	}

	private static SmartAnimationDialog open(int year, int month, int day, final List<String> confirmed) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only confirmed dates are recorded; the per-change callback does nothing, and the tests
		// read the date label instead.
		SmartAnimationDialog dialog = new CalendarUtils(activity, year, month, day).createSelectionDialog(new CalendarUtils.OnSelectListener() {
			@Override
			public void onComfirmDate(SmartAnimationDialog d, int year, int month, int day) {
				confirmed.add(year + "-" + month + "-" + day);
			}

			@Override
			public void onSelectDate(SmartAnimationDialog d, int year, int month, int day) {
			}
		}, true);
		// The dialog is shown and the looper idled so the wheels are measured and have the height
		// that drag reads.
		dialog.showAt(Gravity.BOTTOM);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Drags the wheel up by the given number of rows and lets it settle. */
	private static void drag(View wheel, int rows) {
		// A row is 36 dp, converted to pixels with the display density.
		float row = 36 * wheel.getResources().getDisplayMetrics().density;
		float y = wheel.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// One move goes straight to the target and the release comes at the same point, so the
		// wheel settles on the row reached.
		float[] ys = { y, y - rows * row, y - rows * row };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			MotionEvent ev = MotionEvent.obtain(now, now, actions[i], wheel.getWidth() / 2f, ys[i], 0);
			wheel.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Idles one second of looper time so the wheel can settle and the date can update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
