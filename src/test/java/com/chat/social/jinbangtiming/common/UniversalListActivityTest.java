/*
 * Starts UniversalListActivity twice from the same intent built by list(). The first time a row is
 * tapped and the result the activity sets is read; the second time the back view is pressed and no
 * result is left. TestServers.start runs before each test, as it does for the other app screens.
 */
package com.chat.social.jinbangtiming.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * J22: the titled list returns the tapped name and id; back returns nothing. Started here with the
 * extras UniversalListActivity reads, as CommonFunction.breakToUniveralList puts them.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalListActivityTest {

    @Before
    public void servers() throws Exception {
        TestServers.start();
    }

    private static Intent list() {
        Intent intent = new Intent().setClassName("com.chat.social.jinbangtiming", UniversalListActivity.class.getName());
        intent.putExtra("KEY_UNIVERSAL_TITLE", "选择年级");
        // Names and ids are parallel lists, so position 1 pairs 二年级 with 12.
        intent.putStringArrayListExtra("KEY_UNIVERSAL_LIST_NAME_DATA", new ArrayList<>(Arrays.asList("一年级", "二年级")));
        intent.putStringArrayListExtra("KEY_UNIVERSAL_LIST_ID_DATA", new ArrayList<>(Arrays.asList("11", "12")));
        return intent;
    }

    @Test
    public void tapReturnsNameAndIdAndBackReturnsNothing() {
        Activity picker = Robolectric.buildActivity(UniversalListActivity.class, list()).setup().get();
        assertEquals("选择年级", ((TextView) picker.findViewById(R.id.textview_title)).getText().toString());
        ListView listview = (ListView) picker.findViewById(R.id.listview);
        // Taps the second row, so both result extras must come from index 1 of each list.
        shadowOf(listview).performItemClick(1);
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The result code is the literal 17, not RESULT_OK.
        assertEquals(17, shadow.getResultCode());
        // The name and id keys are worded in different orders, KEY_RESULT_ and RESULT_KEY_; each
        // extra is read by its exact key.
        assertEquals("二年级", shadow.getResultIntent().getStringExtra("KEY_RESULT_UNIVERSAL_LIST_NAME"));
        assertEquals("12", shadow.getResultIntent().getStringExtra("RESULT_KEY_UNIVERSAL_LIST_ID"));

        Activity back = Robolectric.buildActivity(UniversalListActivity.class, list()).setup().get();
        // The back view finishes without setting a result, so the code stays RESULT_CANCELED and
        // no result intent exists.
        back.findViewById(R.id.layout_title_back).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
    }
}
