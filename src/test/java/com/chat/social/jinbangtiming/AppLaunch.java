package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: Robolectric creates the application named in
 * AndroidManifest.xml, and the activity of its MAIN / LAUNCHER entry is launched with the
 * launcher's intent. The school and chat replacements run on loopback ports first. Run:
 * mvn -q test -Dtest=AppLaunch. With -Drobolectric.graphicsMode=NATIVE (native graphics: x86-64
 * Linux and macOS only) it also saves a picture of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

	@Test
	public void launch() throws Exception {
		TestServers.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, intent).setup().visible().get();
		String saved = "";
		if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			saved = "; first screen saved to " + picture(screen);
		}
		System.out.println(app.getClass().getName() + " started " + launcher.getName()
				+ "; school server " + System.getProperty("jbtm.school.url")
				+ ", chat server " + System.getProperty("jbtm.chat.url") + saved);
	}

	private static File picture(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/first-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return png;
	}
}
