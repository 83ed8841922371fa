/*
 * Compares each int field of the app's R inner classes with the id that the running resource table
 * returns for the same name and type under the app's package, so a committed number that no longer
 * matches fails with the type and name in its message.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /** Every committed R number of a resource that res/ defines names that same resource. */
    @Test
    public void committedNumbersResolveToTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds attribute arrays and indexes rather than resource ids, so it is
            // skipped.
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field f : type.getFields()) {
                int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.chat.social.jinbangtiming");
                // getIdentifier returns 0 when res/ has no such resource, so those fields are
                // skipped instead of failing.
                if (id == 0) continue;
                assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
                checked++;
            }
        }
        // Keeps the test from passing when no lookup matched, for example with a wrong package
        // name.
        assertTrue(checked > 0);
    }
}
