/*
 * Checks SearchListAdapter against a bare Activity with a default ImageLoader. item builds
 * SearchListItem values and text reads a row's TextView. The single test renders a row, recycles
 * it for the second item, then changes the very list the adapter was given to show that the
 * adapter reads that list and not a copy.
 */
package com.chat.social.jinbangtiming.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.dataset.SearchListItem;
import com.draranor.module.lib.adapter.SmartAttribute;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchListAdapterTest {

    /**
     * Sets only the four fields the rows are checked on; every other SearchListItem field keeps
     * its default.
     */
    private static SearchListItem item(String nickname, String phone, String description, String classAddress) {
        SearchListItem i = new SearchListItem();
        i.nickname = nickname;
        i.phone = phone;
        i.description = description;
        i.class_address = classAddress;
        return i;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows show the items' texts; a recycled row keeps its holder; the caller's list is the data. */
    @Test
    public void showsItemsReusesRowsAndFollowsTheCallersList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets up the process-wide ImageLoader before getView is first called.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        List<SmartAttribute> list = new ArrayList<SmartAttribute>();
        list.add(item("Amy", "123", "", "三年二班"));
        list.add(item("Bob", "456", "数学老师", "三年一班"));
        SearchListAdapter adapter = new SearchListAdapter(activity, list);
        ListView parent = new ListView(activity);

        View row = adapter.getView(0, null, parent);
        // The name line joins nickname and phone with no separator, so Amy and 123 give Amy123.
        assertEquals("Amy123", text(row, R.id.textview_name));
        // Amy's description is empty, so the second line falls back to class_address; Bob's
        // non-empty description is shown instead below.
        assertEquals("三年二班", text(row, R.id.textview_personality));
        Object holder = row.getTag();
        // The row passed back as convertView comes back as the same view with the same tag, so its
        // holder is reused rather than rebuilt.
        assertSame(row, adapter.getView(1, row, parent));
        assertSame(holder, row.getTag());
        assertEquals("Bob456", text(row, R.id.textview_name));
        assertEquals("数学老师", text(row, R.id.textview_personality));

        // The list is changed in place, not replaced; getCount and getItem then seeing only Cat
        // shows the adapter holds the caller's list.
        list.clear();
        list.add(item("Cat", "789", "语文", ""));
        adapter.notifyDataSetChanged();
        assertEquals(1, adapter.getCount());
        assertSame(list.get(0), adapter.getItem(0));
    }
}
