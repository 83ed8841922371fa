/*
 * Tests SwipeBackActivity through a minimal subclass. It covers a direct call to
 * scrollToFinishActivity and touch drags from the left edge, checking after the looper runs
 * whether the screen is finishing.
 */
package com.draranor.module.swipe.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackActivityTest {

	/** Like the app's screens: the content is set before super.onCreate. */
	public static class Screen extends SwipeBackActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The content is set before super.onCreate; the first test checks it is still shown
			// once SwipeBackActivity has set itself up.
			TextView text = new TextView(this);
			text.setId(android.R.id.text1);
			setContentView(text);
			super.onCreate(savedInstanceState);
		}
	}

	@Test
	public void scrollToFinishActivityFinishesTheScreen() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertTrue(screen.findViewById(android.R.id.text1).isShown());
		screen.scrollToFinishActivity();
		// The slide-out is animated, so a second of looper time lets it end before isFinishing is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dragFromTheLeftEdgeFinishesPastTheThreshold() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// Distances are fractions of the decor view's width, so 0.2 and 0.6 lie on either side of
		// a finish threshold between them.
		int width = screen.getWindow().getDecorView().getWidth();
		// A short drag slides back; a long one finishes.
		drag(screen, width * 0.2f);
		assertFalse(screen.isFinishing());
		drag(screen, width * 0.6f);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Sends a down at x=2, moves halfway and to the end, then an up, all at y=200. The loop runs
	 * one step past the array, and that last step is the up.
	 */
	private static void drag(Screen screen, float to) {
		float[] xs = { 2, 2 + to / 2, 2 + to };
		for (int i = 0; i <= xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			long now = SystemClock.uptimeMillis();
			// Math.min keeps the up event on the last x instead of reading past the array.
			MotionEvent ev = MotionEvent.obtain(now, now, action, xs[Math.min(i, xs.length - 1)], 200, 0);
			screen.dispatchTouchEvent(ev);
			ev.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
