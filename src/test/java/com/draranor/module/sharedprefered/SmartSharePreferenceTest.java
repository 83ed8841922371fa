/*
 * Checks that SmartSharePreference's static helpers keep values in separately named files, so the
 * same key holds "amy" in A and "bob" in B. It also checks that clearAllKey empties only the file
 * it is given.
 */
package com.draranor.module.sharedprefered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartSharePreferenceTest {

    /** Values are kept per file, and clearing one file leaves the others. */
    @Test
    public void keepsValuesPerFileAndClearsOneFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        SmartSharePreference.saveConfigStr(ctx, "A", "nick", "amy");
        SmartSharePreference.saveConfigStr(ctx, "B", "nick", "bob");
        SmartSharePreference.saveConfigBool(ctx, "B", "login", true);
        assertEquals("amy", SmartSharePreference.getConfigStr(ctx, "A", "nick", ""));
        assertEquals("bob", SmartSharePreference.getConfigStr(ctx, "B", "nick", ""));

        SmartSharePreference.clearAllKey(ctx, "B");
        assertEquals("", SmartSharePreference.getConfigStr(ctx, "B", "nick", ""));
        // After clearing, both B's string and its boolean read back as the defaults passed, while
        // A still has its value.
        assertEquals(false, SmartSharePreference.getConfigBool(ctx, "B", "login", false));
        assertEquals("amy", SmartSharePreference.getConfigStr(ctx, "A", "nick", ""));
    }
}
