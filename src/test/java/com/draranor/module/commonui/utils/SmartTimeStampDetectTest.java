/*
 * Drives SmartTimeStampDetect's resend countdown on Robolectric's main looper and records each
 * tick and the finish as text. It then checks that the countdown can be reset and restarted, and
 * that SmartTimerUtils.recycle stops a running one.
 */
package com.draranor.module.commonui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartTimeStampDetectTest {

    /** The resend countdown as GetBackPwdActivity drives it. */
    @Test
    public void countsDownOncePerSecondFinishesAndRestarts() {
        final List<String> seen = new ArrayList<String>();
        SmartTimeStampDetect detect = new SmartTimeStampDetect(RuntimeEnvironment.getApplication());
        detect.setOnSendUpdateListener(new SmartTimeStampDetect.OnSendUpdateListener() {
            @Override public void onUpdateSeconds(int currentSecond) { seen.add(String.valueOf(currentSecond)); }
            @Override public void onFinishCountTime() { seen.add("end"); }
        });
        detect.startCountTime();
        // Two seconds of looper time give the start value at once, then two ticks: 60, 59, 58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[60, 59, 58]", seen.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        // After 72 seconds in all, the list holds 60 down to 1 (60 entries) plus "end", so 61.
        // Nothing is added after the finish.
        assertEquals(61, seen.size());
        assertEquals("[2, 1, end]", seen.subList(58, 61).toString());

        seen.clear();
        // reCountTheCurrentTime comes before the restart so that the second run starts again from
        // 60.
        detect.reCountTheCurrentTime();
        detect.startCountTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[60, 59]", seen.toString());
        // After recycle, 70 more seconds add no tick and no "end".
        SmartTimerUtils.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("[60, 59]", seen.toString());
    }
}
