/*
 * Tests MathVideoFrame, a window added to a parent FrameLayout at its bottom left. It first shows
 * a growing count of raised hands, then the student on the mic once micingSuccess is called. The
 * permissions granted before construction decide whether it shows a no-permission image and calls
 * the callback counted in permissionClicks. mini toggles a shrunken window and logs an event only
 * on the first shrink.
 */
package com.dradenor.yike.mvp.plugin.plugin.micing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.permission.Permissions;
import com.dradenor.lib_teaching_mvp_plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MathVideoFrameTest {
    private Activity activity;
    private FrameLayout parent;
    private final int[] permissionClicks = new int[1];

    @Before
    public void setUp() {
        // Lottie loads on the calling thread, so the volume and other animations are ready at
        // once.
        LottieTask.EXECUTOR = Runnable::run;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Stores uid 77, the same as the sample student's studentUid, in the account preferences.
        activity.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 77).commit();
    }

    private MathVideoFrame frame(MathVideoMicLcsBean user) {
        // Each frame attaches itself to parent; the callback counts permission prompts.
        return new MathVideoFrame(activity, parent, new FrameLayout.LayoutParams(300, 300), user, () -> permissionClicks[0]++);
    }

    private static MathVideoMicLcsBean amy() {
        MathVideoMicLcsBean amy = new MathVideoMicLcsBean();
        amy.interactId = 31;
        amy.studentUid = 77;
        amy.studentName = "Amy";
        return amy;
    }

    private String text(int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theWindowCountsHandsUpThenShowsTheStudentOnTheMic() {
        Permissions.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MathVideoFrame frame = frame(amy());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        assertEquals("- 24名同学参与举手 -", text(R.id.tv_tips));
        // the count grows each second, by 3 to 7, up to 36 (the animations move Robolectric's clock on too)
        int last = 24;
        // Sixty steps of 100 ms are enough for the count to reach its cap, which the assert after
        // the loop checks.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int count = Integer.parseInt(text(R.id.tv_tips).replaceAll("\\D", ""));
            assertTrue(count == last || count >= Math.min(last + 3, 36) && count <= 36);
            last = count;
        }
        assertEquals("- 36名同学参与举手 -", text(R.id.tv_tips));
        // With both permissions granted, the callback never fires.
        assertEquals(0, permissionClicks[0]);

        // micingSuccess shows the student's name and the volume animation and hides the micing
        // label; netError then shows the no-network icon.
        frame.micingSuccess(new View(activity), true);
        assertEquals("Amy", text(R.id.tv_name));
        assertEquals(View.VISIBLE, parent.findViewById(R.id.la_volume).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.tv_micing).getVisibility());
        frame.netError();
        assertEquals(View.VISIBLE, parent.findViewById(R.id.iv_no_network).getVisibility());
    }

    @Test
    public void withoutCameraItShowsSoAndAsksNobodyElseIsBangbang() {
        // With only audio granted, construction shows the no-camera image and calls the callback
        // once; a null user then gets the default name.
        Permissions.grant(Manifest.permission.RECORD_AUDIO);
        MathVideoFrame frame = frame(null);
        ImageView noPermission = parent.findViewById(R.id.iv_no_permisson);
        assertEquals(View.VISIBLE, noPermission.getVisibility());
        assertEquals(R.drawable.mvp_math_video_mic_no_camera, shadowOf(noPermission.getDrawable()).getCreatedFromResId());
        assertEquals(1, permissionClicks[0]);
        frame.micingSuccess(new View(activity), true);
        assertEquals("帮帮学员", text(R.id.tv_name));
    }

    @Test
    public void miniShrinksAndExpandsTheWindow() {
        Permissions.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MathVideoFrame frame = frame(amy());
        // mini animates, so the looper is idled 600 ms before isMiniWindow is read. The shrink
        // logs the interact id under the event tag, and expanding again adds no log.
        frame.mini();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(frame.isMiniWindow());
        assertEquals("[hall] interact_id=31", ShadowLog.getLogsForTag("event_YK_N358_0_2").get(0).msg);
        frame.mini();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(frame.isMiniWindow());
        assertEquals(1, ShadowLog.getLogsForTag("event_YK_N358_0_2").size());
    }
}
