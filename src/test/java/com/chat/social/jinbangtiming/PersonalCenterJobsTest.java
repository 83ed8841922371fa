/*
 * Drives the personal centre and avatar screens against the servers that TestServers starts,
 * signed in as a student before each test and signed out after. The first test checks the header's
 * colour and texts, reloads after a profile change posted straight to the school server, the
 * navigation of each row, closing after a sign-out, and then a teacher's header. The second test
 * registers its own media provider, then plays the camera, album and crop screens by writing JPEGs
 * where their intents ask and answering with results. It compares the uploaded bytes with the
 * cropped file saved locally.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.service.JBTMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/** J16 personal centre (tab 3) and J17 avatar change, after a real sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobsTest {
	/**
	 * The content URI that the provider's call answers with; the camera intent's EXTRA_OUTPUT must
	 * equal it.
	 */
	private static final Uri INDEXED = Uri.parse("content://media/external/images/media/1");
	/**
	 * Both are 24-bit RGB with no alpha, the form colour() returns, so near() can compare them
	 * channel by channel.
	 */
	private static final int BLUE = 0x2E86DE, RED = 0xFF0000; // seeded avatar of uid 1; the test's photo
	private Application app;
	private ServiceController<JBTMService> service;
	/**
	 * Set by the media provider's call to the path it is asked to index, and null until a camera
	 * start reaches the provider, so write(Uri.fromFile(scanned)) must come after that start.
	 */
	private File scanned = null;

	@Before
	public void signIn() throws Exception {
		TestServers.start();
		app = RuntimeEnvironment.getApplication();
		// Kept so signOut ends this session; the first test replaces it when it switches to the
		// teacher account.
		service = TestServers.signIn("13800000001", "123456");
	}

	@After
	public void signOut() throws Exception {
		TestServers.signOut(service);
	}

	/** J16: student header, pull-down and broadcast reloads, the five rows, closed after a sign-out; teacher header. */
	@Test
	public void centreShowsReloadsOpensRowsAndClosesWhenSignedOut() throws Exception {
		ActivityController<PersonalCenterActivity> controller = openCentre();
		PersonalCenterActivity centre = controller.get();
		assertHeader(centre, R.color.student_theme_color, "欢迎回来 ！ 亲爱的小明同学", "喜欢数学和篮球");
		// The avatar arrives asynchronously, so the test waits for the middle pixel to be within 8
		// per channel of the seeded colour.
		waitFor(() -> near(colour(centre, R.id.img_header), BLUE));

		// another device changes the profile; a pull down reloads it and ends its refresh
		school("user/update_user_info/", "uid", "1", "nickname", "小明明", "description", "爱跑步");
		// The label is the pull-to-refresh container's first child; it is visible while the reload
		// runs and GONE once it ends.
		View scroll = centre.findViewById(R.id.scrollview), label = ((ViewGroup) scroll).getChildAt(0); // its refresh label
		pullDown(scroll);
		assertEquals(View.VISIBLE, label.getVisibility());
		waitFor(() -> label.getVisibility() == View.GONE);
		assertHeader(centre, R.color.student_theme_color, "欢迎回来 ！ 亲爱的小明明同学", "爱跑步");
		// The reload must also rewrite the cached user-info JSON, not only the views.
		assertTrue(GlobalCacheConfigFunction.getUserInfoCache().contains("爱跑步"));

		school("user/update_user_info/", "uid", "1", "nickname", "小明明", "description", "爱游泳");
		// The broadcast route reloads with no touch, so the waitFor below sees the second
		// description arrive.
		app.sendBroadcast(new Intent("ACIION_REFRESH_USERINFO"));
		waitFor(() -> "爱游泳".equals(text(centre, R.id.textview_class)));

		// Parallel arrays: clicking rows[i] must start screens[i]; opened keeps the last intent,
		// the settings screen's, for the sign-out step.
		int[] rows = { R.id.layout_manage_header, R.id.layout_update_userinfo, R.id.layout_update_pwd,
				R.id.layout_manage_conversation, R.id.layout_setting };
		Class<?>[] screens = { UpdateHeaderActivity.class, UpdateInfoActivity.class, UpdatePwdActivity.class,
				ChatSessionListActivity.class, SysSettingActivity.class };
		Intent opened = null;
		for (int i = 0; i < rows.length; i++) {
			centre.findViewById(rows[i]).performClick();
			opened = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}

		// 退出 in the settings just opened; the centre, shown again, closes
		controller.pause().stop();
		SysSettingActivity settings = Robolectric.buildActivity(SysSettingActivity.class, opened).setup().get();
		settings.findViewById(R.id.btn_exit_login).performClick();
		// Confirms the exit in the app's input dialog; settings finishes asynchronously, hence the
		// waitFor.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_btn1).performClick();
		waitFor(settings::isFinishing);
		// The sign-out alone leaves the centre open; only restart and resume make it finish.
		assertFalse(centre.isFinishing());
		controller.restart().resume();
		assertTrue(centre.isFinishing());

		TestServers.signOut(service);
		// The new sign-in queues a fresh MainActivity, which openCentre then finds.
		service = TestServers.signIn("13900000001", "123456");
		assertHeader(openCentre().get(), R.color.teacher_theme_color, "欢迎回来 ！ 尊敬的王老师老师", "初一(1)班班主任，教数学");
	}

	/**
	 * J17 (and J16's reload on ACTION_REFRESH_USER_HEADER): 头像 row → dialog; 取消; 拍照 → crop →
	 * upload shown here and in the centre; 相册 → crop of an image over 300 KB → compressed; the
	 * upload fails while offline, 是 retries.
	 */
	@Test
	public void avatarFromCameraAndAlbumIsCroppedUploadedAndShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Must come before the camera start so the provider receives the call that indexes the
		// file.
		mediaProvider();
		PersonalCenterActivity centre = openCentre().get();
		centre.findViewById(R.id.layout_manage_header).performClick();
		UpdateHeaderActivity screen = Robolectric.buildActivity(UpdateHeaderActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		while (shadow.getNextStartedActivityForResult() != null) ; // the screens started so far
		waitFor(() -> near(colour(screen, R.id.img_user_header), BLUE));

		Dialog dialog = chooser(screen.findViewById(R.id.img_user_header));
		assertEquals("拍照", text(dialog, R.id.item_dialog_camera));
		dialog.findViewById(R.id.item_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and starts nothing.
		assertNull(shadow.getNextStartedActivityForResult());

		// 拍照: the camera writes its photo where it is asked to, then the crop its square
		chooser(screen.findViewById(R.id.img_user_header)).findViewById(R.id.item_dialog_camera).performClick();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen asked for a file output, but the intent carries the indexed content URI, so
		// the provider's call must have run.
		assertEquals(INDEXED, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Plays the camera: a 600 x 600 plain red JPEG lands in the file the provider recorded.
		write(Uri.fromFile(scanned), 600, false);
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		File saved = crop(shadow, Uri.fromFile(scanned), 400, false);
		// The upload has finished once the header URL no longer ends with the seeded file name.
		waitFor(() -> !GlobalUserInfoFunction.getUserHeaderURL().endsWith("u1.png"));
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		String first = GlobalUserInfoFunction.getUserHeaderURL();
		byte[] sent = get(first);
		// The server must hold exactly the bytes of the crop file the screen saved.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), sent);
		assertEquals(400, width(sent)); // under 300 KB: sent as cropped
		// Both the centre and this screen must show the new red avatar, which shows that the
		// header refresh reached the centre.
		waitFor(() -> near(colour(centre, R.id.img_header), RED) && near(colour(screen, R.id.img_user_header), RED));

		// 相册 (title button): the picked image is cropped; offline the upload fails, 是 retries
		screen.findViewById(R.id.layout_title_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_Photo).performClick();
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The network is cut before the crop result, so the upload that follows it fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		// A 1000 x 1000 noisy image goes over 300 KB, which takes the compress path.
		saved = crop(shadow, picked, 1000, true);
		Dialog retry = ShadowDialog.getLatestDialog();
		assertEquals("上传图片失败，是否重试", text(retry, R.id.dialog_input_content_tv));
		// A failed upload leaves the stored header URL unchanged.
		assertEquals(first, GlobalUserInfoFunction.getUserHeaderURL());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Button 1 of the retry dialog retries the upload, now online.
		retry.findViewById(R.id.dialog_input_btn1).performClick();
		waitFor(() -> !first.equals(GlobalUserInfoFunction.getUserHeaderURL()));
		sent = get(GlobalUserInfoFunction.getUserHeaderURL());
		assertArrayEquals(Files.readAllBytes(saved.toPath()), sent);
		assertTrue(width(sent) <= 200); // over 300 KB: shrunk to the 200 dp view
	}

	/**
	 * The host's media provider. Starting a camera with a file:// output, a target below 30 has the
	 * platform index the file there (Intent.migrateExtraStreamToClipData) and hand the camera the
	 * content URI it gets; the camera's write through it lands in the file.
	 */
	private void mediaProvider() {
		ContentProvider media = new ContentProvider() {
			// Only call is used: the path is recorded and the fixed URI is returned under
			// EXTRA_STREAM; the other operations return null or 0.
			@Override public Bundle call(String method, String path, Bundle extras) {
				scanned = new File(path);
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, INDEXED);
				return out;
			}
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			@Override public String getType(Uri u) { return null; }
			@Override public Uri insert(Uri u, ContentValues v) { return null; }
			@Override public int delete(Uri u, String s, String[] a) { return 0; }
			@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(app, info);
		// Registered under MediaStore's authority, so resolver calls for that authority reach this
		// provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Tab 3 as MainActivity (opened by the sign-in) registers it. */
	private ActivityController<PersonalCenterActivity> openCentre() {
		Intent main;
		// Skips started activities up to the MainActivity that the sign-in opened; if none is
		// queued, main becomes null and getComponent throws.
		do {
			main = shadowOf(app).getNextStartedActivity();
		} while (!MainActivity.class.getName().equals(main.getComponent().getClassName()));
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		tabs.findViewById(R.id.layout_peronal).performClick();
		// The tab's content intent is read from the host's current spec and built by hand.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(PersonalCenterActivity.class, tab).setup();
	}

	private void assertHeader(Activity centre, int colour, String welcome, String description) {
		// The header background must be a ColorDrawable whose colour equals the resolved theme
		// colour.
		assertEquals(app.getColor(colour),
				((ColorDrawable) centre.findViewById(R.id.layout_personal_header_container).getBackground()).getColor());
		assertEquals(welcome, text(centre, R.id.textview_welcome_$_introduce));
		assertEquals(description, text(centre, R.id.textview_class));
	}

	private static Dialog chooser(View clicked) {
		clicked.performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Plays the crop screen: checks the started crop of source, writes a size x size image where
	 * it is asked to and returns; gives the file the screen then saved.
	 */
	private File crop(ShadowActivity shadow, Uri source, int size, boolean noisy) throws Exception {
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(source, crop.intent.getData());
		// The crop output extra must be a file URI, since write opens its path directly.
		write((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), size, noisy);
		// The listings before and after the result isolate the one file the screen saves; exactly
		// one name must be new, and the failure message lists the new names otherwise.
		Set<String> before = new HashSet<String>(Arrays.asList(dir().list()));
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		Set<String> after = new HashSet<String>(Arrays.asList(dir().list()));
		after.removeAll(before);
		assertEquals(after.toString(), 1, after.size());
		return new File(dir(), after.iterator().next());
	}

	private static File dir() {
		File dir = new File(AppCacheConfig.CROP_IMG_SAVE_PATH);
		dir.mkdirs();
		return dir;
	}

	/** A JPEG at the file URI: plain red, or noise (over 300 KB once saved at full quality). */
	private static void write(Uri to, int size, boolean noisy) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// Red fill first; with noisy, every pixel is replaced by a random opaque colour from fixed
		// seed 7, so each run writes the same bytes.
		bmp.eraseColor(Color.RED);
		if (noisy) {
			int[] px = new int[size * size];
			Random r = new Random(7);
			for (int i = 0; i < px.length; i++)
				px[i] = 0xFF000000 | r.nextInt();
			bmp.setPixels(px, 0, size, 0, 0, size, size);
		}
		try (OutputStream out = new FileOutputStream(to.getPath())) {
			// Quality 90; a 1000 x 1000 noisy image gives a file over 300 KB, while a plain one
			// stays small.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static int width(byte[] jpeg) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the header is read, so outWidth is set without decoding any pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
		return o.outWidth;
	}

	/** The RGB in the middle of the image a view shows, or -1 without a bitmap. */
	private static int colour(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// A placeholder or any drawable other than a bitmap gives -1, which near() always rejects.
		if (!(d instanceof BitmapDrawable)) return -1;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// The mask drops alpha, leaving 0xRRGGBB.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
	}

	private static boolean near(int rgb, int expected) {
		for (int shift = 0; shift < 24; shift += 8)
			if (rgb < 0 || Math.abs((rgb >> shift & 255) - (expected >> shift & 255)) > 8) return false;
		return true;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Drags the pull-to-refresh view down from its top and releases it. */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		// All four events share one time; y moves from 10 to 400, a 390 px downward drag.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } };
		for (int[] m : moves)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
	}

	/** A form POST to the school server, as another device of the account makes it. */
	private static void school(String path, String... namesAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Builds URL-encoded name=value& pairs, leaving a trailing &; an odd argument count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2)
			body.append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8")).append('&');
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jbtm.school.url") + path).openConnection();
		// setDoOutput turns the request into a POST to the base URL taken from the jbtm.school.url
		// property.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// The POST is valid only if the reply contains "error":"1".
		assertTrue(new String(get(c), StandardCharsets.UTF_8).contains("\"error\":\"1\""));
	}

	private static byte[] get(String url) throws Exception {
		return get((HttpURLConnection) new URL(url).openConnection());
	}

	private static byte[] get(HttpURLConnection c) throws Exception {
		// try-with-resources closes the response stream after it has been read in full.
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
