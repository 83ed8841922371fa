/*
 * Exercises HuanXinChatManager against the stub chat server started once for the class: sign-in,
 * sign-out, registration, group rules and a message held until its receiver signs in. The test
 * class is every listener, and each callback appends its arguments, joined by "|", to a blocking
 * queue. next() runs the main looper and polls that queue, so each assert checks one callback in
 * arrival order. The server's address goes into the jbtm.chat.url system property, which the
 * stubbed SDK reads on each request.
 */
package com.qualevik.chat.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.qualevik.chat.chatlistener.OnAddToHuanXinGroupListener;
import com.qualevik.chat.chatlistener.OnCreateGroupListener;
import com.qualevik.chat.chatlistener.OnExitGroupListener;
import com.qualevik.chat.chatlistener.OnPreLogInListener;
import com.qualevik.chat.chatlistener.OnRegUserStateListener;
import com.qualevik.chat.chatlistener.OnReleaseGroupStateListener;
import com.qualevik.chat.chatlistener.OnRemoveUserStateListener;
import com.qualevik.chat.chatlistener.OnUserLogOutListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.ChatServer;

/** J25: the chat module's calls against the chat server (started here on a loopback port). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuanXinChatManagerTest implements OnPreLogInListener, OnUserLogOutListener, OnRegUserStateListener,
        OnCreateGroupListener, OnAddToHuanXinGroupListener, OnRemoveUserStateListener, OnExitGroupListener,
        OnReleaseGroupStateListener, EMEventListener, EMCallBack {
    /**
     * No test registers A or B, so these accounts and passwords must already exist on the server;
     * "newbie" must not, so it can be registered once.
     */
    private static final String A = "stu13800000001", A_PWD = "hx13800000001", B = "stu13800000002", B_PWD = "hx13800000002";
    private static ChatServer server;
    /**
     * Callbacks may arrive on the SDK's worker or receiving threads as well as the main looper, so
     * a thread-safe queue lets next() wait for them.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private Context ctx;
    private HuanXinChatManager chat;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port; the property is set before any test so the SDK stub can find
        // the server.
        server = ChatServer.start(0);
        System.setProperty("jbtm.chat.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Each test runs on a new instance of this class, so the sign-in and sign-out listeners
        // are registered again and point at this test's queue.
        chat = HuanXinChatManager.getInstance(ctx);
        chat.registerPreLogInListener(this);
        chat.setUserLogOutListener(this);
    }

    /** Callbacks come on the main looper (or the SDK's threads): runs it until the next one. */
    private String next() throws InterruptedException {
        // Gives up after 1000 rounds of idling and a 10 ms poll, about ten seconds, with "no
        // callback".
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String e = events.poll(10, TimeUnit.MILLISECONDS);
            if (e != null)
                return e;
        }
        throw new AssertionError("no callback");
    }

    private void login(String user, String pwd) throws InterruptedException {
        chat.login(user, pwd);
        assertEquals("loginSuccess|" + user + "|" + pwd, next());
    }

    @Test
    public void logsInChecksPasswordAndLogsOut() throws Exception {
        // A wrong password comes back as -1005 with the server's message, along with the user and
        // password that were tried.
        chat.login(A, "wrong");
        assertEquals("loginFailed|-1005|" + A + "|wrong|invalid user name or password", next());
        login(A, A_PWD);
        // the password is not kept in the store the manager writes (its context is the one it was made with)
        Field made = HuanXinChatManager.class.getDeclaredField("mContext");
        made.setAccessible(true);
        assertEquals("", HuanXinChatManager.getUserPWD((Context) made.get(chat)));
        chat.logOut();
        assertEquals("logOutSuccess", next());
    }

    @Test
    public void registersNewUserOnceAndItSignsIn() throws Exception {
        // A second registration of the same name fails with state -1015, and the first password
        // still signs in.
        HuanXinChatManager.registerUser("newbie", "pw1", this);
        assertEquals("registerSuccess|newbie|pw1", next());
        HuanXinChatManager.registerUser("newbie", "pw2", this);
        assertEquals("registerFailed|newbie|pw2|-1015", next());
        login("newbie", "pw1");
    }

    @Test
    public void groupsFollowTheOwnerRules() throws Exception {
        login(A, A_PWD);
        // A creates a public group with B as a member; the new id is cut from the callback text
        // after "createSuccess|".
        HuanXinChatManager.createPublicRoom("班级群", "三年级", new String[] { B }, this);
        String created = next();
        assertTrue(created, created.startsWith("createSuccess|"));
        String id = created.substring("createSuccess|".length());
        HuanXinChatManager.removeUserFromGroup(id, B, this);
        assertEquals("removeSuccess|" + id + "|" + B, next());

        // With B signed in, B can join and leave, but removing the owner A fails with -1032 and
        // the server's reason.
        login(B, B_PWD);
        HuanXinChatManager.addToHuanXinGroup(id, this);
        assertEquals("addSuccess|" + id, next());
        HuanXinChatManager.removeUserFromGroup(id, A, this);
        assertEquals("removeFailed|" + id + "|" + A + "|only the owner may do this in group " + id + "|-1032", next());
        HuanXinChatManager.exitGroup(id, this);
        assertEquals("exitSuccess|" + id, next());
        // An unknown group gives -1031 for both exit and join, each in its own callback's argument
        // order.
        HuanXinChatManager.exitGroup("nope", this);
        assertEquals("exitFailed|-1031|nope|no group nope", next());
        HuanXinChatManager.addToHuanXinGroup("nope", this);
        assertEquals("addFailed|-1031|nope|no group nope", next());

        // Back as owner, A dissolves the group; a second dissolve finds no group and fails with
        // -1031.
        login(A, A_PWD);
        HuanXinChatManager.releasePublicRooom(id, this);
        assertEquals("releaseSuccess|" + id, next());
        HuanXinChatManager.releasePublicRooom(id, this);
        assertEquals("releaseFailed|" + id + "|no group " + id + "|-1031", next());
    }

    @Test
    public void semaphoreWaitsForTheNextSignInAndCountsUnread() throws Exception {
        login(A, A_PWD);
        // B is not signed in when this is sent, so after A logs out the message waits on the
        // server.
        chat.sendSemaphoreToUser(B, "上课了", this);
        assertEquals("sent", next());
        chat.logOut();
        assertEquals("logOutSuccess", next());

        // The listener must be registered before B signs in to see the held message; unregistering
        // in finally stops it outliving the test.
        chat.registerMsgEvent(this);
        try {
            login(B, B_PWD);
            // Besides sender, receiver and text, the event carries the unread count of A's
            // conversation, 1, read while the callback runs.
            assertEquals("newMessage|" + A + "|" + B + "|上课了|1", next());
            HuanXinChatManager.clearNoReadMsg(A);
            assertEquals(0, HuanXinChatManager.getNoReadMsgCount(A));
        } finally {
            chat.unRegisterMsgEvent(this);
        }
    }

    /**
     * Start and progress callbacks record nothing, so next() sees only outcomes.
     */
    @Override public void onStartLogin(String user, String pwd) {}
    @Override public void onRequestProgressLogin(String user, String pwd) {}
    @Override public void onLoginSuccess(String user, String pwd) { events.add("loginSuccess|" + user + "|" + pwd); }
    @Override public void onLoginFailed(int code, String user, String pwd, String msg) { events.add("loginFailed|" + code + "|" + user + "|" + pwd + "|" + msg); }
    @Override public void onLoadUserContactException() {}
    @Override public void onLogOutSuccess() { events.add("logOutSuccess"); }
    @Override public void onLogOutProgress() {}
    @Override public void onLogOutFailed(String error) { events.add("logOutFailed|" + error); }
    @Override public void onRegisterSuccess(String user, String pwd) { events.add("registerSuccess|" + user + "|" + pwd); }
    @Override public void onRegisterFailed(String user, String pwd, int state) { events.add("registerFailed|" + user + "|" + pwd + "|" + state); }
    @Override public void onCreateGroupSuccess(String id) { events.add("createSuccess|" + id); }
    @Override public void onCreateGroupFailed(int code, String msg) { events.add("createFailed|" + code + "|" + msg); }
    @Override public void startCreateGroup() {}
    @Override public void addSuccess(String id) { events.add("addSuccess|" + id); }
    @Override public void addFailed(int code, String group, String msg) { events.add("addFailed|" + code + "|" + group + "|" + msg); }
    @Override public void onRemoveUserSuccess(String id, String user) { events.add("removeSuccess|" + id + "|" + user); }
    @Override public void onRemoveUserFailed(String id, String user, String reason, int code) { events.add("removeFailed|" + id + "|" + user + "|" + reason + "|" + code); }
    @Override public void onExitSuccess(String id) { events.add("exitSuccess|" + id); }
    @Override public void onExitFailed(int code, String id, String msg) { events.add("exitFailed|" + code + "|" + id + "|" + msg); }
    @Override public void startReleaseGroup() {}
    @Override public void onReleaseGroupSuccess(String id) { events.add("releaseSuccess|" + id); }
    @Override public void onReleaseGroupFailed(String id, String msg, int state) { events.add("releaseFailed|" + id + "|" + msg + "|" + state); }
    @Override public void onSuccess() { events.add("sent"); }
    @Override public void onError(int code, String msg) { events.add("sendFailed|" + code + "|" + msg); }
    @Override public void onProgress(int progress, String status) {}

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only EventNewMessage is spelled out, with its unread count taken inside the callback;
        // any other kind is recorded as "other".
        EMMessage m = (EMMessage) event.getData();
        events.add(event.getEvent() == EMNotifierEvent.Event.EventNewMessage ? "newMessage|" + m.getFrom() + "|" + m.getTo() + "|"
                + ((TextMessageBody) m.getBody()).getMessage() + "|" + HuanXinChatManager.getNoReadMsgCount(m.getFrom()) : "other");
    }
}
