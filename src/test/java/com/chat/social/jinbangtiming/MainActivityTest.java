package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J6: the main screen registers its three screens as tabs and a bar tap switches the tab and marks
 * the item. (Robolectric's TabHost starts no tab activity, so the tabs are read from the host.)
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void servers() throws Exception {
        TestServers.start();
    }

    @Test
    public void barTapSwitchesTabAndMarksItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTab(main, 0, MsgCenterActivity.class, R.drawable.main_tab_msg_slected,
                R.drawable.main_tab_find_unselected, R.drawable.main_tab_personal_unselected);

        main.findViewById(R.id.layout_find).performClick();
        assertTab(main, 1, FindPersonActivity.class, R.drawable.main_tab_msg_unselected,
                R.drawable.main_tab_find_selected, R.drawable.main_tab_personal_unselected);

        main.findViewById(R.id.layout_peronal).performClick();
        assertTab(main, 2, PersonalCenterActivity.class, R.drawable.main_tab_msg_unselected,
                R.drawable.main_tab_find_unselected, R.drawable.main_tab_personal_selected);

        main.findViewById(R.id.layout_msg_center).performClick();
        assertTab(main, 0, MsgCenterActivity.class, R.drawable.main_tab_msg_slected,
                R.drawable.main_tab_find_unselected, R.drawable.main_tab_personal_unselected);
    }

    /** A tab screen that names a title and a right label, with no title bar to show them, still opens. */
    @Test
    public void tabScreenWithTitleAndLabelOpens() {
        Robolectric.buildActivity(Titled.class).setup();
    }

    public static class Titled extends UniversalTabActivity {
        @Override public String getMyTitle() { return "主页"; }
        @Override public String getRightLabel() { return "更多"; }
    }

    private static void assertTab(MainActivity main, int index, Class<?> screen, int... art) {
        TabHost host = main.getTabHost();
        assertEquals(index, host.getCurrentTab());
        assertEquals(screen.getName(),
                shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
        int[] imgs = {R.id.img_msg_center, R.id.img_find, R.id.img_personal};
        for (int i = 0; i < 3; i++) {
            ImageView img = (ImageView) main.findViewById(imgs[i]);
            assertEquals("item " + i, art[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
    }
}
