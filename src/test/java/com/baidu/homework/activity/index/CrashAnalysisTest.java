/*
 * Checks when crash analysis runs, counting log lines tagged CrashAnalysis_ plus a sub-tag, each
 * message prefixed with [hall]. Registration happens 13 seconds after the Application starts and
 * reads the remote switch from AppSwitchConfig preferences at that time. Once registered, each
 * activity resume runs the check unless the previous one ran less than five seconds before.
 * lastResumeTime is static, so it is reset before each test.
 */
package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.livecommon.config.AppSwitchConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The Application starts CrashAnalysis.checkLocalData() when it is created. */
@RunWith(RobolectricTestRunner.class)
public class CrashAnalysisTest {
    @Before
    public void resetWindow() {
        // 0 puts the last run far in the past, so the first resume always checks.
        CrashAnalysis.lastResumeTime = 0;
    }

    private static int count(String subTag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashAnalysis_" + subTag)) {
            // Only exact messages count, prefix included.
            n += item.msg.equals("[hall] " + msg) ? 1 : 0;
        }
        return n;
    }

    private static void setSwitch(String val) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSwitchConfig.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString("checkCrashKeySwitch", val).commit();
    }

    /** Resumes again as if the last check ran ms before. */
    private static void resumeAfter(ActivityController<Activity> controller, long ms) {
        controller.pause();
        // The stamp is set while paused, so resume sees a gap of about ms.
        CrashAnalysis.lastResumeTime = System.currentTimeMillis() - ms;
        controller.resume();
    }

    @Test
    public void checksOnResumeAtMostOnceEveryFiveSeconds() {
        // At 12999 ms nothing is registered; one more millisecond reaches 13 s, and registration
        // starts once.
        ShadowLooper.idleMainLooper(12999, TimeUnit.MILLISECONDS);
        assertEquals(0, count("appSwitchItem", "start register activity"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, count("appSwitchItem", "start register activity"));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // setup already resumed and checked once. 4000 ms falls inside the five-second window, so
        // the count stays 1, while 5001 ms runs the check again.
        resumeAfter(controller, 4000);
        assertEquals(1, count("crashCheck", "run crash check"));
        resumeAfter(controller, 5001);
        assertEquals(2, count("crashCheck", "run crash check"));
    }

    @Test
    public void remoteSwitchStopsTheCheck() {
        // The switch is written after the Application started yet still stops the check, so it is
        // read when the delayed step runs.
        setSwitch("{\"isStopCheck\":\"stop\"}");
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals(1, count("appSwitchItem", "appSwitchItem make check stop"));
        assertEquals(0, count("appSwitchItem", "start register activity"));
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(0, count("crashCheck", "run crash check"));
    }

    @Test
    public void unreadableSwitchStillChecks() {
        // An unparseable switch does not stop anything: registration and the check happen as
        // usual.
        setSwitch("not json");
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals(1, count("appSwitchItem", "start register activity"));
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, count("crashCheck", "run crash check"));
    }
}
