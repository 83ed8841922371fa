/*
 * For a fixed list of activities and fragments, inflates the layout paired with each one and uses
 * LookedUpViewsTest.assertView to check that every @RTFind field of the class has a view with its
 * ID and a fitting type in that layout. If the class declares any title-bar hook, the layout must
 * also hold the five shared title-bar views. The plain Application is configured, so the app's own
 * application start-up does not run.
 */
package com.chat.social.jinbangtiming;

import static com.chat.social.jinbangtiming.LookedUpViewsTest.assertView;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.LoadLocalHTMLActivity;
import com.chat.social.jinbangtiming.common.TestWebCommonActivity;
import com.chat.social.jinbangtiming.common.UniversalListActivity;
import com.chat.social.jinbangtiming.fragment.MsgCenterFragment;
import com.chat.social.jinbangtiming.fragment.TabFragmentMessageCenter;
import com.chat.social.jinbangtiming.fragment.TabFragmentPersonalCenter;
import com.draranor.module.anotations.RTFind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenLayoutsTest {

    /**
     * Declaring any of these methods marks a class as using the shared title bar; the names must
     * match the declared methods exactly, onInitTitltView included.
     */
    private static final List<String> TITLE_HOOKS = Arrays.asList("onInitLeftView", "onInitRightView",
            "onInitTitltView", "onInitRightTextView", "onInitRightImageView", "onClickLeftView", "onClickRightView");

    /** Each screen's layout holds every @RTFind view of its class, of the declared type, and the title bar its hooks use. */
    @Test
    public void screensFindTheirViews() {
        // Class and layout pairs; some layouts are shared, such as activity_msg_center by
        // MsgCenterActivity and TabFragmentMessageCenter, and activity_student_personal by
        // PersonalCenterActivity and TabFragmentPersonalCenter.
        Object[][] screens = {
                {UserLoginActivity.class, R.layout.activity_login},
                {GetBackPwdActivity.class, R.layout.activity_get_back_pwd},
                {FindPersonActivity.class, R.layout.activity_find_people},
                {MsgCenterActivity.class, R.layout.activity_msg_center},
                {PersonalCenterActivity.class, R.layout.activity_student_personal},
                {SysSettingActivity.class, R.layout.activity_student_sys_setting},
                {UpdateHeaderActivity.class, R.layout.activity_student_update_header},
                {UpdateInfoActivity.class, R.layout.activity_student_update_info},
                {UpdatePwdActivity.class, R.layout.activity_student_update_pwd},
                {TeacherPersonalActivity.class, R.layout.activity_teacher_personal},
                {TestWebCommonActivity.class, R.layout.activity_test_web},
                {LoadLocalHTMLActivity.class, R.layout.activity_broadcast_webview},
                {UniversalListActivity.class, R.layout.activity_universal_list},
                {MsgCenterFragment.class, R.layout.fragment_msg_center},
                {TabFragmentMessageCenter.class, R.layout.activity_msg_center},
                {TabFragmentPersonalCenter.class, R.layout.activity_student_personal},
                {MainActivity.class, R.layout.activity_main_tab},
                {GetBackPwdUpdatePwdActivity.class, R.layout.activity_getback_update_pwd},
                {StudentBindPhoneActivity.class, R.layout.activity_student_bind_phone},
        };
        for (Object[] s : screens) {
            Class<?> screen = (Class<?>) s[0];
            // Inflated with no parent from the application context, so no activity or fragment is
            // created and only the layout XML is checked.
            View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate((Integer) s[1], null);
            // getDeclaredFields sees only the class's own fields, so @RTFind fields in
            // superclasses are not checked here.
            for (Field f : screen.getDeclaredFields()) {
                RTFind find = f.getAnnotation(RTFind.class);
                // The "Class.field" label names the failing field in the assertion message.
                if (find != null) assertView(root, find.ID(), f.getType(), screen.getSimpleName() + "." + f.getName());
            }
            for (Method m : screen.getDeclaredMethods()) {
                if (!TITLE_HOOKS.contains(m.getName())) continue;
                String at = screen.getSimpleName() + " title ";
                assertView(root, R.id.layout_title_back, View.class, at + "layout_title_back");
                assertView(root, R.id.textview_title, TextView.class, at + "textview_title");
                assertView(root, R.id.layout_title_right, View.class, at + "layout_title_right");
                assertView(root, R.id.textview_right, TextView.class, at + "textview_right");
                assertView(root, R.id.img_right, ImageView.class, at + "img_right");
                // Stops after the first hook found, so the five title views are checked once per
                // screen however many hooks it declares.
                break;
            }
        }
    }
}
