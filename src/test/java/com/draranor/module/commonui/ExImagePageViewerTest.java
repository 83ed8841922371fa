/*
 * Exercises ExImagePageViewer on its own. Pages are created with setImageCount, the view is
 * attached to a bare Activity, and moves are made with setCurrentItem followed by idling the main
 * looper. The first test also attaches a PhotoViewAttacher to a page's ImageView and sends
 * synthetic taps through tap. The second test checks that a later setImageCount adds to the
 * existing pages.
 */
package com.draranor.module.commonui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draranor.module.photoview.PhotoViewAttacher;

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
public class ExImagePageViewerTest {

	/** As ImageViewerActivity uses it: the page moved to is reported with its ImageView, which a PhotoViewAttacher makes tappable. */
	@Test
	public void reportsThePageMovedToAndTapsOnItsPhoto() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> events = new ArrayList<String>();
		final ExImagePageViewer pager = new ExImagePageViewer(activity);
		pager.setOnImagePagerChangeListener(new ExImagePageViewer.OnImagePagerChangeListener() {
			@Override
			public void onPageChanged(int position, View view) {
				// The reported view is compared with getPageChildAt(position), so a mismatch shows
				// in the logged string as wrong view.
				events.add("page " + position + (view == pager.getPageChildAt(position) ? "" : " wrong view"));
			}
		});
		pager.setImageCount(3);
		activity.setContentView(pager);
		pager.setCurrentItem(2);
		// Idling runs the queued page change, so the listener has fired once for page 2 before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(3, pager.getCount());

		ImageView photo = (ImageView) pager.getPageChildAt(2);
		// A wide 100 by 50 bitmap, once fitted to the page, need not cover the page's top rows,
		// which is where the second tap lands.
		photo.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		PhotoViewAttacher attacher = new PhotoViewAttacher(photo);
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				events.add("tap");
			}
		});
		// Recomputes the fit after the bitmap and listener are set, so taps are mapped against the
		// current drawable.
		attacher.update();
		// The photo is fitted to the middle of the page: a tap there counts, one at the top does not.
		tap(photo, photo.getHeight() / 2f);
		tap(photo, 2);
		// Only one tap is logged, and no second page event appears, because tapping does not
		// change pages.
		assertEquals("[page 2, tap]", events.toString());
	}

	/** A second setImageCount after the pager is shown adds its pages, and the pager moves to them. */
	@Test
	public void secondImageCountAddsPages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExImagePageViewer pager = new ExImagePageViewer(activity);
		pager.setImageCount(2);
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		// A later call adds to the count instead of replacing it: 2 then 1 give 3 pages, and index
		// 2 is the page just added.
		pager.setImageCount(1);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCount());
		assertEquals(2, pager.getCurrentItem());
	}

	private static void tap(View view, float y) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent ev = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
			view.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Idles one second of looper time so that a tap the attacher reports after a delay, such
		// as one held back to rule out a double tap, arrives before the assert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
