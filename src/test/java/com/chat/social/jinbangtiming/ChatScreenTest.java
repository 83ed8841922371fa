/*
 * Tests the chat screens while the app is signed in as one student account, with a second account
 * acting on the chat server directly through the TestServers helpers. Before each test, signIn
 * starts the servers and logs the student in through HuanXinChatManager, then waits for a listener
 * flag. Each test opens a screen with open, reads its rows with list and row, and polls the chat
 * server with the other account's token to see what arrived there. The notification test finds the
 * matching PendingIntent with tapOn and opens ChatActivity with its saved intent. close tears down
 * the last screen opened.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.chat;
import static com.chat.social.jinbangtiming.TestServers.sendFrom;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualevik.chat.chatlistener.OnPreLogInListener;
import com.qualevik.chat.core.HuanXinChatManager;
import com.qualevik.chat.core.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * J12 / J26: the chat screens of the app signed in as student 1 (through HuanXinChatManager), the
 * other side a second account talking to the chat server directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * The chat account the app signs in with; the other side addresses its messages to ME, and
     * polled messages' "from" is compared with it.
     */
    private static final String ME = "stu13800000001", ME_PWD = "hx13800000001";
    private Application app;
    /**
     * Controller of the last screen opened by open, kept so close can take it through pause, stop
     * and destroy; null while nothing is open.
     */
    private ActivityController<? extends ChatActivity> screen;

    @Before
    public void signIn() throws Exception {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        // One-element array so the anonymous listener can set a flag that the waitFor lambda
        // reads; a plain local would have to stay effectively final.
        final boolean[] in = {false};
        HuanXinChatManager chat = HuanXinChatManager.getInstance(app);
        // Registered before login is called, so the success callback cannot come before anyone
        // listens.
        chat.registerPreLogInListener(new OnPreLogInListener() {
            @Override public void onStartLogin(String user, String pwd) {}
            @Override public void onRequestProgressLogin(String user, String pwd) {}
            @Override public void onLoginSuccess(String user, String pwd) { in[0] = true; }
            @Override public void onLoginFailed(int code, String user, String pwd, String msg) {}
            @Override public void onLoadUserContactException() {}
        });
        chat.login(ME, ME_PWD);
        waitFor(() -> in[0]);
        // Cleared once signed in, so the listener does not stay on the shared manager.
        chat.unRegisterPreLogInListener();
    }

    /** Closes the screen, so its event listener goes. */
    @After
    public void close() {
        // screen is null if a test never opened one, or if it already called close itself
        // (showsHistory... does, and then @After runs close again); resetting to null makes the
        // second call do nothing.
        if (screen != null)
            screen.pause().stop().destroy();
        screen = null;
    }

    /**
     * Logs the second account in on the chat server directly; its token is what poll, createGroup
     * and sendFrom need.
     */
    private static String signInOther(String user, String pwd) throws Exception {
        return chat("login", "user", user, "pwd", pwd).getString("token");
    }

    /**
     * setup runs create, start and resume; the main looper is then idled so work the screen
     * posted, such as loading history and marking it read, is done before the test reads the list.
     */
    private <T extends ChatActivity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screen = c;
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static ListAdapter list(Activity a) {
        return ((ListView) a.findViewById(R.id.list)).getAdapter();
    }

    /** Row i as shown: "me:" or "them:" (from the row layout used) and the text. */
    private static String row(Activity a, int i) {
        // Builds the view for position i with no recycled view, as the adapter would for a fresh
        // row.
        ListView lv = (ListView) a.findViewById(R.id.list);
        View v = lv.getAdapter().getView(i, null, lv);
        // If the avatar is not the first child of its parent, it sits after the content, which is
        // the layout this treats as "me:"; a row whose first child is iv_userhead gives "them:".
        boolean mine = ((ViewGroup) v.findViewById(R.id.iv_userhead).getParent()).getChildAt(0).getId() != R.id.iv_userhead;
        return (mine ? "me:" : "them:") + ((TextView) v.findViewById(R.id.tv_chatcontent)).getText();
    }

    private static Intent chatWith(String user, String nick) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatCoreActivity.class).putExtra("userId", user)
                .putExtra("KEY_CHAT_NICKNAME", nick).putExtra("KEY_CHAT_HEADER", "");
    }

    /** The shown notification that opens ChatActivity with that extra, or null. */
    private static PendingIntent tapOn(NotificationManager nm, String key, String value) {
        // Notifications without a content intent are skipped; the first whose saved intent targets
        // ChatActivity with that extra equal to value is returned.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            if (i != null && ChatActivity.class.getName().equals(i.getComponent().getClassName()) && value.equals(i.getStringExtra(key)))
                return n.contentIntent;
        }
        return null;
    }

    @Test
    public void typedTextReachesTheOtherAccountEmptyIsNotSent() throws Exception {
        String other = signInOther("stu13800000002", "hx13800000002");
        final ChatCoreActivity a = open(ChatCoreActivity.class, chatWith("stu13800000002", "小红"));
        assertEquals("小红", ((TextView) a.findViewById(R.id.textview_title)).getText().toString());
        // Rows already shown as history, so exactly one new row means before + 1.
        final int before = list(a).getCount();
        EditText input = (EditText) a.findViewById(R.id.et_sendmessage);
        // Pressed with the input still empty; the single polled message checked below shows this
        // press sent nothing.
        a.findViewById(R.id.btn_send).performClick();
        input.setText("你好");
        a.findViewById(R.id.btn_send).performClick();
        // Sending is asynchronous, so the list is polled until the row appears.
        waitFor(() -> list(a).getCount() == before + 1);
        assertEquals("me:你好", row(a, before));
        assertEquals("", input.getText().toString());

        // Exactly one message for the other account: the typed one, not an empty one.
        JSONArray got = chat("poll", "token", other).getJSONArray("messages");
        assertEquals(1, got.size());
        assertEquals(ME, got.getJSONObject(0).getString("from"));
        assertEquals("你好", got.getJSONObject(0).getString("text"));
    }

    @Test
    public void showsHistoryAndArrivingMessagesAndClearsUnread() throws Exception {
        final String teacher = "tea13900000001";
        String other = signInOther(teacher, "hx13900000001");
        // Sent before the screen opens, so it is history; the wait makes sure the manager has
        // counted it unread first.
        sendFrom(other, ME, "早上好");
        waitFor(() -> HuanXinChatManager.getNoReadMsgCount(teacher) == 1);

        final ChatCoreActivity a = open(ChatCoreActivity.class, chatWith(teacher, "王老师"));
        final int shown = list(a).getCount();
        assertEquals("them:早上好", row(a, shown - 1));
        // Opening the conversation brought its unread count from 1 to 0.
        assertEquals(0, HuanXinChatManager.getNoReadMsgCount(teacher));

        // While the screen is open, an arriving message is appended and not counted unread.
        sendFrom(other, ME, "在吗");
        waitFor(() -> list(a).getCount() == shown + 1);
        assertEquals("them:在吗", row(a, shown));
        assertEquals(0, HuanXinChatManager.getNoReadMsgCount(teacher));

        // Leaving tells the conversations list that this row has nothing unread; once closed the
        // screen no longer marks arriving messages read.
        close();
        Intent cleared = null;
        // Keeps the last matching broadcast, the one sent on leaving.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("ACTION_REFRESH_NO_READ_MSG".equals(i.getAction()) && teacher.equals(i.getStringExtra("KEY_TO_HUANXIN_NAME")))
                cleared = i;
        assertNotNull(cleared);
        // Default -1 tells a missing extra apart from the expected 0.
        assertEquals(0, cleared.getIntExtra("KEY_NO_READ_COUNT", -1));
        sendFrom(other, ME, "再见");
        // With the screen gone, the same kind of message counts as unread again.
        waitFor(() -> HuanXinChatManager.getNoReadMsgCount(teacher) == 1);
    }

    /** J26: the SDK's background notification opens ChatActivity on the one-to-one or group chat. */
    @Test
    public void notificationOpensTheChat() throws Exception {
        final String teacher = "tea13900000002";
        String other = signInOther(teacher, "hx13900000002");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        sendFrom(other, ME, "交作业");
        // The lambda's result is not kept, so the intent is looked up again on the next line.
        waitFor(() -> tapOn(nm, "userId", teacher) != null);
        PendingIntent tap = tapOn(nm, "userId", teacher);
        // Opened with the notification's saved intent, as tapping it would.
        ChatActivity a = open(ChatActivity.class, shadowOf(tap).getSavedIntent());
        assertEquals("them:交作业", row(a, list(a).getCount() - 1));
        close();
        tap.cancel(); // Robolectric would merge the next notification's extras into this one's

        // Creates a group with ME as its only listed member and returns the group id, which then
        // serves as a message target and as the notification's groupId extra.
        final String group = chat("createGroup", "token", other, "name", "初一(1)班", "members",
                new JSONArray(Arrays.asList((Object) ME))).getString("group");
        sendFrom(other, group, "明天考试");
        waitFor(() -> tapOn(nm, "groupId", group) != null);
        final ChatActivity g = open(ChatActivity.class, shadowOf(tapOn(nm, "groupId", group)).getSavedIntent());
        final int shown = list(g).getCount();
        assertEquals("them:明天考试", row(g, shown - 1));
        ((EditText) g.findViewById(R.id.et_sendmessage)).setText("收到");
        g.findViewById(R.id.btn_send).performClick();
        waitFor(() -> list(g).getCount() == shown + 1);
        JSONArray got = chat("poll", "token", other).getJSONArray("messages");
        assertEquals("收到", got.getJSONObject(got.size() - 1).getString("text"));
        // The reply went out as a group message, not a one-to-one one.
        assertEquals("GroupChat", got.getJSONObject(got.size() - 1).getString("chatType"));
    }
}
