/*
 * Robolectric tests for MicPlugin's member side. The mic player callbacks connect, disconnect,
 * volumes, fail and frame must drive the hands-up card text, the status helper flags, the nlog
 * events and the MicRoom listener. Before each test ShadowMediaPlayer is set so that any sound the
 * plugin plays has media ready at once and is collected in sounds. A last test covers
 * LiveRadioWaveView's size, its pending animation message and drawing again after reattaching;
 * native graphics mode lets the bitmap and canvas calls really draw.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.syronix.airclass.live.plugin.mic.MicRoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicMembersTest {
    /**
     * The room and plugin are built per test instance, before setUp runs, so each test starts from
     * a fresh plugin.
     */
    private final MicRoom room = new MicRoom();
    private final MicPlugin plugin = room.plugin;
    private final List<MediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        // Every data source reports a 200 ms duration and no preparation delay, so a sound the
        // plugin creates can be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Keeps every MediaPlayer the plugin creates, so a test can inspect the state of the first
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
    }

    private String card() {
        return ((TextView) plugin.handsUpView.findViewById(R.id.tv_hands_content)).getText().toString();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void relaysConnectDisconnectAndVolumes() {
        // falseMic is static and outlives a single test, so it is set first; a connect with a
        // third argument of 1 then leaves micStatusHelper.falseMic true.
        MicPlugin.falseMic = 0;
        plugin.micPlayer.connect("1001", "Tom", 1);
        assertTrue(plugin.micStatusHelper.falseMic);
        assertEquals("正在连麦发言中…", card());

        // A disconnect with an empty uid leaves the speaking text, a non-numeric uid throws
        // NumberFormatException, and only the matching uid 1001 brings back the waiting text.
        plugin.micPlayer.disconnect("Tom", "");
        assertEquals("正在连麦发言中…", card());
        assertThrows(NumberFormatException.class, () -> plugin.micPlayer.disconnect("Tom", "abc"));
        plugin.micPlayer.disconnect("Tom", "1001");
        assertEquals("老师正在选同学上麦…", card());

        HashMap<String, String> volumes = new HashMap<>();
        volumes.put("1001", "30");
        // Volumes are kept in micVolumes as given, keyed by uid.
        plugin.micPlayer.volumes(volumes);
        assertEquals("{1001=30}", plugin.micVolumes.toString());
    }

    @Test
    public void reportsSuccessFailureAndFrames() {
        // A connect with 0 logs the success event, starts a sound, sets confirmed and asks the
        // room to hide its loading view.
        plugin.micPlayer.connect("1001", "Tom", 0);
        assertTrue(lastLog("nlog").startsWith("LIVE_CLASSROOM_VIOCE_SUCCESS_CLICKED VIEW course_id,12,lesson_id,345,uid,"));
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(sounds.get(0)).getState());
        assertTrue(plugin.micStatusHelper.confirmed);
        assertEquals("[loading hidden]", room.heard.toString());

        // A failure puts the card back to waiting and logs the failure event with the teacher uid,
        // course and lesson.
        plugin.micPlayer.fail(5, "x");
        assertEquals("老师正在选同学上麦…", card());
        assertEquals("LIVE_MIC_FAILED VIEW teacher_uid,9,course_id,12,lesson_id,345", lastLog("nlog"));

        // A 2 by 2 frame in 8 bytes must reach screenShot as a 2x2 bitmap tagged 345_9, lesson 345
        // and uid 9 joined by an underscore.
        plugin.micPlayer.frame(2, 2, new byte[8]);
        assertEquals("[loading hidden, screenshot 2x2 345_9]", room.heard.toString());
    }

    @Test
    public void voiceWaveMeasuresAnimatesAndDrawsAgainAfterReattaching() {
        LiveRadioWaveView wave = new LiveRadioWaveView(room.activity, null);
        FrameLayout screen = new FrameLayout(room.activity);
        room.activity.setContentView(screen);
        screen.addView(wave);
        // Unspecified specs let the view choose its own size, 59 by 36 px.
        wave.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(59, wave.getMeasuredWidth());
        assertEquals(36, wave.getMeasuredHeight());
        // Measuring leaves message 20 pending on the view's handler, which is how this test sees
        // the animation running.
        assertTrue(wave.handler.hasMessages(20));
        wave.setColor(Color.RED);
        // setColor must change the private paint field used for drawing.
        assertEquals(Color.RED, ((Paint) ReflectionHelpers.getField(wave, "paint")).getColor());

        // The view is detached, attached again and drawn; the test passes if drawing after this
        // round trip does not throw.
        screen.removeView(wave);
        screen.addView(wave);
        wave.draw(new Canvas(Bitmap.createBitmap(59, 36, Bitmap.Config.ARGB_8888)));
    }
}
