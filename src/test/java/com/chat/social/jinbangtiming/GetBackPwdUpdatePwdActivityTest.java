/*
 * Tests password recovery end to end: the recovery screen asks for an SMS code, the test reads the
 * code the SchoolServer stub recorded and submits it, then follows the started intent to the reset
 * screen. There, two different passwords are refused at once; the same password typed twice resets
 * it, and a login with it opens the main screen.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.type;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubs.SchoolServer;

/** J5: a code from the recovery screen, then a new password typed twice, which then signs in. */
@RunWith(RobolectricTestRunner.class)
public class GetBackPwdUpdatePwdActivityTest {

    /**
     * The account whose password is reset; the same number reads back the SMS code and signs in at
     * the end.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void servers() throws Exception {
        TestServers.start();
    }

    @Test
    public void newPasswordSignsInAndTwoDifferentOnesAreRefused() throws Exception {
        final GetBackPwdActivity getBack = Robolectric.buildActivity(GetBackPwdActivity.class).setup().get();
        type(getBack, R.id.edittext_phone, PHONE);
        getBack.findViewById(R.id.button_get_sms_code).performClick();
        // The code request is asynchronous; lastSmsCode stays null until the server has answered
        // it.
        waitFor(() -> SchoolServer.lastSmsCode(PHONE) != null);
        type(getBack, R.id.edittext_sms_code, SchoolServer.lastSmsCode(PHONE));
        getBack.findViewById(R.id.button_submit).performClick();
        waitFor(getBack::isFinishing);
        Intent next = shadowOf(getBack).getNextStartedActivity();
        assertEquals(GetBackPwdUpdatePwdActivity.class.getName(), next.getComponent().getClassName());

        final GetBackPwdUpdatePwdActivity reset = Robolectric.buildActivity(GetBackPwdUpdatePwdActivity.class, next).setup().get();
        type(reset, R.id.edittext_new_pwd, "abc123");
        // Differs from the first by one character; the refusal comes without a server call, so it
        // is checked at once.
        type(reset, R.id.edittext_new_pwd2, "abc124");
        reset.findViewById(R.id.button_sumbit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        // Only the second field is retyped; the first still holds "abc123".
        type(reset, R.id.edittext_new_pwd2, "abc123");
        reset.findViewById(R.id.button_sumbit).performClick();
        waitFor(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.edittext_name, PHONE);
        type(login, R.id.edittext_pwd, "abc123");
        login.findViewById(R.id.button_login).performClick();
        waitFor(login::isFinishing);
        Intent started;
        // Skips other started activities until MainActivity; started ends null if none matched,
        // which assertNotNull reports.
        while ((started = shadowOf(login).getNextStartedActivity()) != null
                && !MainActivity.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertNotNull("MainActivity not started", started);
    }
}
