/*
 * Runs UpdateManager's update flow against a loopback HTTP server. checkUpdate shows the release
 * notes, and the positive button opens a dialog holding a ProgressBar while the package downloads
 * off the main thread. The test then checks three results: the file in the given folder, the
 * closed dialog and the ACTION_VIEW intent for the package type.
 */
package com.draranor.module.commonui.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** J8: notes shown, and on confirmation the package lands in the folder given and goes to the installer. */
    @Test
    public void downloadsIntoTheFolderGivenWithProgressThenOpensTheInstaller() throws Exception {
        final byte[] apk = new byte[200000];
        // A fixed seed gives the same 200000 bytes on every run; the byte-for-byte comparison
        // later proves none were dropped or reordered.
        new Random(1).nextBytes(apk);
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/jbtm.apk", ex -> {
            // Giving the exact length sends a Content-Length header, the total against which a
            // download percentage can be worked out; the test expects 100 at the end.
            ex.sendResponseHeaders(200, apk.length);
            OutputStream out = ex.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String dir = new File(tmp.getRoot(), "JBTM/update").getPath() + File.separator;
            new UpdateManager(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/jbtm.apk",
                    dir, "jbtm.apk", "修复了若干问题").checkUpdate();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复了若干问题", shadowOf(offer).getMessage().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the click's queued main-thread work so the download dialog exists before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
            ProgressBar progress = (ProgressBar) shadowOf(download).getView();

            Intent install = null;
            // The download finishes on another thread, so the loop keeps running queued
            // main-thread work and checks for a started activity, sleeping 20 ms between rounds,
            // for at most 20 seconds.
            long deadline = System.currentTimeMillis() + 20000;
            while (install == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            File saved = new File(dir + "jbtm.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            assertEquals(100, progress.getProgress());
            assertFalse(download.isShowing());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(saved), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop(0);
        }
    }
}
