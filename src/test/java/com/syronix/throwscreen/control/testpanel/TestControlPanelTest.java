/*
 * Checks the debug control panel on the cast screen against the player. With the app marked
 * debuggable and a connected receiver playing, a toggle shows the panel, its pause button pauses
 * the current player and updates the panel's status, and TestControlPanel.showStatus writes into
 * that status line.
 */
package com.syronix.throwscreen.control.testpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.hpplay.sdk.source.api.CastPlayer;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.R;
import com.syronix.throwscreen.manager.LelinkManager;
import com.syronix.throwscreen.ui.ThrowScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestControlPanelTest {
    @Test
    public void debugPanelOnTheCastScreenDrivesThePlayer() {
        // The debuggable flag is set on the shared application info before the activity is built.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LelinkServiceInfo tv = new LelinkServiceInfo("Study TV", "u2", "10.0.0.3", 1);
        CastPlayer.clearReceivers();
        CastPlayer.addReceiver(tv);
        ThrowScreenActivity activity = Robolectric.buildActivity(ThrowScreenActivity.class).setup().get();
        LelinkManager.getInstance().connect(tv);
        // Advancing by START_DELAY_MS lets the playback begun by connect reach its started state
        // before the panel is used.
        ShadowLooper.idleMainLooper(CastPlayer.START_DELAY_MS, TimeUnit.MILLISECONDS);
        TextView toggle = activity.findViewById(R.id.throw_screen_test_control);
        assertEquals("显示", toggle.getText().toString());

        // One click flips the toggle text and makes both panel roots visible.
        toggle.performClick();
        assertEquals("隐藏", toggle.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.throw_screen_test_control_root).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.throw_screen_test_control_root2).getVisibility());

        activity.findViewById(R.id.throw_screen_test_dis_pause).performClick();
        assertTrue(CastPlayer.current().isPaused());
        TextView status = activity.findViewById(R.id.throw_screen_test_status);
        assertEquals("暂停投屏中...", status.getText().toString());

        TestControlPanel.showStatus("ok");
        // The text from showStatus is checked only after the main looper runs, so the update is
        // given the chance to arrive through it.
        ShadowLooper.idleMainLooper();
        assertEquals("状态：【 ok 】", status.getText().toString());
    }
}
