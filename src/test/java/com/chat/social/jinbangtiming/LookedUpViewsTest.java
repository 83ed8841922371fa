/*
 * Checks under Robolectric that views some screens find by id and then cast are present in their
 * layouts with the class the cast needs. A table of layout, id and class rows is inflated one row
 * at a time, and each lookup goes through assertView, whose failure message names the class and
 * the layout. A last check requires the gallery item layout's root itself to be an ImageView.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draranor.module.commonui.SmartWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LookedUpViewsTest {

    /** Views the screens find by id and cast (not by @RTFind) are there, of that class. */
    @Test
    public void lookedUpViewsHaveTheirTypes() {
        // Each row is {layout resource, view id, required class}; a View.class row only proves the
        // id exists. activity_view_img is inflated afresh for each of its five rows.
        Object[][] views = {
                {R.layout.activity_test_web, R.id.webview_gooddetails, SmartWebView.class},
                {R.layout.activity_broadcast_webview, R.id.webview, WebView.class},
                {R.layout.activity_universal_list, R.id.listview, ListView.class},
                {R.layout.activity_view_img, R.id.layout_container, RelativeLayout.class},
                {R.layout.activity_view_img, R.id.layout_title, View.class},
                {R.layout.activity_view_img, R.id.layout_title_right, View.class},
                {R.layout.activity_view_img, R.id.layout, View.class},
                {R.layout.activity_view_img, R.id.layout_left, View.class},
        };
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (Object[] v : views) {
            // The message built here is the prefix of both failure texts in assertView.
            assertView(inflater.inflate((Integer) v[0], null), (Integer) v[1], (Class<?>) v[2], v[2] + " in layout " + v[0]);
        }
        // Here the root returned by inflate must be the ImageView, since no child is looked up by
        // id.
        assertTrue(inflater.inflate(R.layout.layout_index_gallery_item, null) instanceof ImageView);
    }

    static void assertView(View root, int id, Class<?> type, String what) {
        View view = root.findViewById(id);
        assertNotNull(what + " missing", view);
        // isInstance also accepts subclasses; on failure the message reports the class actually
        // found.
        assertTrue(what + " is a " + view.getClass().getName(), type.isInstance(view));
    }
}
