/*
 * Drives the HTTP helpers of NoSwipeUniversalConfigActivity through Screen, a small subclass that
 * logs each callback as a string and keeps its extra alongside. A JDK HttpServer on a loopback
 * port answers /ok with 200 and stores the posted body, and answers /boom with 500. A port that is
 * opened and then closed serves as a host that cannot be reached. One test sends three posts at
 * once and checks the body, the order of the starts, and that each request ends exactly once. The
 * other takes the screen's registered SmartNetStateReceiver and checks what happens offline.
 */
package com.chat.social.jinbangtiming.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.draranor.module.commonui.utils.NetWork;
import com.draranor.module.net.ExDefaultHttpParams;
import com.draranor.module.net.SmartNetStateReceiver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The network layer as the screens' base class uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetRequestTest {

    /**
     * events and extras are filled in step, so events.get(i) and extras.get(i) always describe the
     * same callback.
     */
    public static class Screen extends NoSwipeUniversalConfigActivity {
        final List<String> events = new ArrayList<String>();
        final List<Object> extras = new ArrayList<Object>();

        /**
         * Asks for no broadcast actions of its own.
         */
        @Override public String[] getActions() { return new String[0]; }

        private void record(String what, int tag, Object extra) {
            // Asserts that each request callback is delivered on the main looper.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            events.add(what + tag);
            extras.add(extra);
        }

        @Override public void onStartRequest(int tag, Object extra) { record("start", tag, extra); }
        /**
         * A success records status and body, for example ok200:已收到:1 for tag 1; a failure records
         * only the status, for example fail500:2.
         */
        @Override public void onSuccess(int status, int tag, String result, Object extra) { record("ok" + status + ":" + result + ":", tag, extra); }
        @Override public void onFailed(int status, int tag, String result, Object extra) { record("fail" + status + ":", tag, extra); }
        /**
         * The no-network callback has no tag, so it is logged as none and no extra is added.
         */
        @Override public void onNetInvaliable() { events.add("none"); }
    }

    private HttpServer server;
    /**
     * received is written by the server's thread when /ok is hit and is read by the test only
     * after the wait.
     */
    private String base, received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", (HttpExchange ex) -> {
            // The \A delimiter makes next() return the whole request body as one token.
            received = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            reply(ex, 200, "已收到");
        });
        server.createContext("/boom", (HttpExchange ex) -> reply(ex, 500, "down"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange ex, int code, String text) throws java.io.IOException {
        byte[] body = text.getBytes("UTF-8");
        // The length sent is that of the UTF-8 bytes, not the characters, so the fixed
        // Content-Length matches what is written.
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Three requests at once on one instance: each starts, then ends once, with its own tag and extra. */
    @Test
    public void postsFieldsAndReportsEachRequestOnceInOrder() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Binds a free loopback port and closes it at once, so a request to it is refused and
        // reports status 0.
        ServerSocket s = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = s.getLocalPort();
        s.close();
        Object okExtra = new Object(), boomExtra = new Object(), closedExtra = new Object();
        ExDefaultHttpParams params = new ExDefaultHttpParams();
        params.addParamPair("nickname", "张三");
        // An int value goes alongside a string; both must reach the server as plain name=value
        // pairs.
        params.addParamPair("p", 2);

        screen.httpPost(1, base + "/ok", params, okExtra);
        screen.httpPost(2, base + "/boom", null, boomExtra);
        screen.httpPost(3, "http://127.0.0.1:" + closedPort + "/", null, closedExtra);
        long deadline = System.currentTimeMillis() + 30000;
        // Polls the main looper until three starts and three ends are logged or 30 s pass; if time
        // runs out, the asserts below report what is missing.
        while (screen.events.size() < 6 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A short extra wait and idle give any duplicate end time to arrive, so the size check
        // below catches a request that is reported twice.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // Form fields may arrive in any order, so they are decoded, split and sorted before the
        // comparison.
        List<String> fields = new ArrayList<String>(java.util.Arrays.asList(URLDecoder.decode(received, "UTF-8").split("&")));
        java.util.Collections.sort(fields);
        assertEquals("[nickname=张三, p=2]", fields.toString());
        // All three starts come before any end, and in the order of the calls.
        assertEquals(screen.events.subList(0, 3).toString(), "[start1, start2, start3]");
        // Ends may come in any order, so each one is looked up rather than compared by position.
        List<String> ends = screen.events.subList(3, screen.events.size());
        assertEquals(3, ends.size());
        assertTrue(ends.toString(), ends.contains("ok200:已收到:1"));
        assertTrue(ends.toString(), ends.contains("fail500:2"));
        assertTrue(ends.toString(), ends.contains("fail0:3"));
        Object[] byTag = {okExtra, boomExtra, closedExtra};
        for (int i = 0; i < 6; i++) {
            String e = screen.events.get(i);
            // The last character of each event is its tag digit, and '1' maps to index 0; for
            // example, start2 and fail500:2 must both carry boomExtra.
            assertSame(byTag[e.charAt(e.length() - 1) - '1'], screen.extras.get(i));
        }
    }

    /** Offline: NetWork says so, a request fails at once with -1, and the screen's receiver reports it. */
    @Test
    public void withoutNetworkRequestsFailAndReceiverReportsIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof SmartNetStateReceiver) receiver = w.getBroadcastReceiver();
        }

        // A broadcast that is not a connectivity change is delivered first; the expected event
        // list shows that it logs nothing.
        receiver.onReceive(screen, new Intent("FINISH_ACTIVITY"));
        // With no active network, NetWork.netIsAvilable reports false to both the receiver and
        // httpPost.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetWork.netIsAvilable(screen));
        receiver.onReceive(screen, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // fail-1:4 is already logged when this call returns, with no idling of the looper, and no
        // start4 is logged before it.
        screen.httpPost(4, base + "/ok", null, "x");

        assertEquals("[none, fail-1:4]", screen.events.toString());
    }
}
