package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.ImageViewerActivity;
import com.chat.social.jinbangtiming.common.LoadLocalHTMLActivity;
import com.chat.social.jinbangtiming.db.constant.ActivityConstant;
import com.draranor.module.commonui.ExImagePageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** J23 image viewer and J24 local HTML page, each started by the intent its code reads (nothing in the app starts them). */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {

	@Before
	public void servers() throws Exception {
		TestServers.start();
	}

	/** J23: the school server's images paged from the given index, a tap fading the title, deletes down to none; an empty list refused. */
	@Test
	public void imageViewerPagesTapsAndDeletes() throws Exception {
		String files = System.getProperty("jbtm.school.url") + "files/";
		// a square face, a wide advert, a square face: the shape tells which one a page shows
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
				.putStringArrayListExtra(ActivityConstant.KEY_VIEW_IMG_SRC, new ArrayList<String>(Arrays.asList(
						files + "face/u1.png", files + "adv/1.png", files + "face/u2.png")))
				.putStringArrayListExtra(ActivityConstant.KEY_VIEW_IMG_ID, new ArrayList<String>(Arrays.asList("11", "12", "13")))
				.putExtra(ActivityConstant.KEY_VIEW_IMG_INDEX, 1)
				.putExtra(ActivityConstant.KEY_VIEW_IMG_ENABLED_DELETE, true);
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
		assertShows(viewer, 3, 1, true);

		View title = viewer.findViewById(R.id.layout_title);
		tapPhoto(viewer);
		assertEquals(0f, endAlpha(title), 0f);
		tapPhoto(viewer);
		assertEquals(0.73333335f, endAlpha(title), 0f);

		View delete = viewer.findViewById(R.id.layout_title_right);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertShows(viewer, 2, 0, false);
		delete.performClick();
		assertShows(viewer, 1, 0, false);
		delete.performClick();
		assertTrue(viewer.isFinishing());
		ArrayList<String> deleted = new ArrayList<String>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("ACTION_DELETE_IMG_ID".equals(i.getAction())) deleted.add(i.getStringExtra("KEY_IMG_ID"));
		assertEquals("[12, 11, 13]", deleted.toString());

		Intent empty = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
				.putStringArrayListExtra(ActivityConstant.KEY_VIEW_IMG_SRC, new ArrayList<String>());
		Activity refused = Robolectric.buildActivity(ImageViewerActivity.class, empty).setup().get();
		assertEquals("图片资源路径无效", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
	}

	/** J24: the given HTML is loaded into the page's body and the given title is shown. */
	@Test
	public void localHtmlPageShowsContentAndTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadLocalHTMLActivity.class)
				.putExtra(ActivityConstant.KEY_WEB_BROADCAST_CONTENT, "<h3>放假通知</h3><p>周五下午放假。</p>")
				.putExtra(ActivityConstant.KEY_WEB_TITLE, "学校通知");
		LoadLocalHTMLActivity page = Robolectric.buildActivity(LoadLocalHTMLActivity.class, intent).setup().get();
		assertEquals("学校通知", ((TextView) page.findViewById(R.id.textview_title)).getText().toString());
		String html = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertEquals("<html><body bgcolor=\"#FFFFFF\"><h3>放假通知</h3><p>周五下午放假。</p></body></html>", html);
	}

	private static ExImagePageViewer pager(Activity viewer) {
		return (ExImagePageViewer) ((ViewGroup) viewer.findViewById(R.id.layout_container)).getChildAt(0);
	}

	/** The pager has count pages, is at index, and that page shows its loaded image, not the stand-in (wide: the advert). */
	private static void assertShows(Activity viewer, int count, int index, boolean wide) throws InterruptedException {
		final ExImagePageViewer pager = pager(viewer);
		assertEquals(count, pager.getCount());
		assertEquals(index, pager.getCurrentItem());
		final View spinner = viewer.findViewById(R.id.layout);
		waitFor(() -> spinner.getVisibility() == View.GONE);
		ImageView page = (ImageView) pager.getPageChildAt(index);
		assertTrue(shadowOf(page.getDrawable()).getCreatedFromResId() != R.drawable.default_img);
		Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
		assertEquals(wide, shown.getWidth() > shown.getHeight());
	}

	/** A tap in the middle of the screen, through the window as a finger gives it. */
	private static void tapPhoto(Activity viewer) {
		View root = viewer.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent ev = MotionEvent.obtain(now, now, action, root.getWidth() / 2f, root.getHeight() / 2f, 0);
			viewer.dispatchTouchEvent(ev);
			ev.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The alpha the view's running animation leaves it at (its fill-after end value). */
	private static float endAlpha(View view) {
		Animation anim = view.getAnimation();
		Transformation t = new Transformation();
		long start = Math.max(0, anim.getStartTime());
		anim.getTransformation(start, t);
		anim.getTransformation(start + anim.getDuration() + 1, t);
		return t.getAlpha();
	}
}
