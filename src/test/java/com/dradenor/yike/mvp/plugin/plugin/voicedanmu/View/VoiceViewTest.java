/*
 * Drives the hold-to-talk voice button under Robolectric. setUp wires a VoiceView to its notify
 * view, its toast view and a listener that appends each callback to one shared StringBuilder. The
 * tests then press, move and release the touch area while moving the main looper's clock forward,
 * and check which callbacks fired. The recorded string grows across a whole test, so later checks
 * use endsWith. Microphone permission and network state are set before a press, because a press
 * without them records nothing.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.baidu.homework.permission.Permissions;
import com.dradenor.lib_teaching_mvp_plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceViewTest {
    private Activity activity;
    private VoiceView voice;
    private VoiceNotifyView notify;
    private VoiceToastView toast;
    /**
     * Listener callbacks in the order they fired, for example "start;stop;" for one full
     * recording. It is never cleared within a test.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        // Running Lottie's tasks inline makes animations load on the test thread, so no background
        // executor races the looper idles.
        LottieTask.EXECUTOR = Runnable::run;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        voice = new VoiceView(activity);
        notify = new VoiceNotifyView(activity);
        toast = new VoiceToastView(activity);
        root.addView(voice, new LinearLayout.LayoutParams(300, 300));
        root.addView(notify);
        root.addView(toast);
        activity.setContentView(root);
        // Idling lets layout and posted work finish before the child views are wired to the
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        voice.setVoiceNotifyView(notify);
        voice.setToastView(toast);
        voice.setListener(new VoiceView.IVoiceListener() {
            @Override
            public void cancelRecord(String msg) {
                calls.append("cancel:").append(msg).append(';');
            }

            @Override
            public void stopRecord() {
                calls.append("stop;");
            }

            @Override
            public void startRecord() {
                calls.append("start;");
            }
        });
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds a single-pointer event at x=10 and the given y and sends it straight to the touch
     * area. Each event gets a fresh timestamp, so looper time spent between a down and an up
     * counts as hold time.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        voice.findViewById(R.id.teaching_plugin_voice_touchview).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /**
     * 600 ms of looper time after the down turns a press into a recording here. A down followed at
     * once by an up acts as a tap.
     */
    private void longPress() {
        touch(MotionEvent.ACTION_DOWN, 100);
        idle(600);
    }

    private String label() {
        return ((TextView) voice.findViewById(R.id.teaching_plugin_voice_tv)).getText().toString();
    }

    @Test
    public void holdingTalksAndReleasingSubmits() {
        Permissions.grant(Manifest.permission.RECORD_AUDIO);
        assertEquals("按住说话", label());
        longPress();
        assertEquals("start;", calls.toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.mvp_live_plugin_danmu_voice_button_id).getVisibility());
        assertTrue(notify.getText().toString().endsWith("s后自动提交"));
        // After a further 3000 ms of holding, the release is long enough to submit, so it yields
        // stop rather than the too-short cancel.
        idle(3000);
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals("start;stop;", calls.toString());

        // normalStatus puts the view back to its idle state so the next press can start a new
        // recording.
        voice.normalStatus();
        longPress();
        // Releasing right after the 600 ms hold is too short, so the listener gets cancel with the
        // too-short message.
        touch(MotionEvent.ACTION_UP, 100);
        assertTrue(calls.toString().endsWith("start;cancel:发言太短，多说点吧;"));
        longPress();
        idle(2000);
        // Moving to y=-200, above the 300-pixel view, and releasing there cancels the recording
        // instead of submitting it. That cancel is also logged exactly once under the event tag.
        touch(MotionEvent.ACTION_MOVE, -200);
        touch(MotionEvent.ACTION_UP, -200);
        assertTrue(calls.toString().endsWith("start;cancel:已取消发言;"));
        assertEquals(1, ShadowLog.getLogsForTag("event_YK_N294_157_4").size());
        longPress();
        // Holding for 11000 ms without a release reaches the automatic submit, so stop arrives
        // with no up event.
        idle(11000);
        assertTrue(calls.toString().endsWith("start;stop;"));
        // a tap records nothing and puts the label back
        voice.normalStatus();
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals("按住说话", label());
    }

    @Test
    public void withoutMicrophoneOrNetworkNothingRecords() {
        // RECORD_AUDIO has not been granted yet, so the press asks for it and nothing starts.
        // Answering the request with false shows the microphone toast.
        longPress();
        assertEquals("", calls.toString());
        Permissions.answer(false);
        assertEquals("未开启麦克风权限", toast.getText().toString());
        touch(MotionEvent.ACTION_UP, 100);

        Permissions.grant(Manifest.permission.RECORD_AUDIO);
        // A null active network makes the device offline, so the next press shows the network
        // toast instead of starting.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        longPress();
        assertEquals("网络开小差啦，请检查网络~", toast.getText().toString());
        assertFalse(calls.toString().contains("start"));
    }

    @Test
    public void afterSendingTheButtonCoolsDown() throws Exception {
        View click = voice.findViewById(R.id.teaching_plugin_voice_frame);
        // recordFinishStatus disables the frame and starts a countdown label. After 6100 ms the
        // frame is enabled again and the label is back to hold-to-talk.
        voice.recordFinishStatus();
        assertFalse(click.isEnabled());
        idle(0);
        // (the circle's frames move Robolectric's clock on, so the seconds shown vary)
        assertTrue(label().endsWith("s后可以继续发言"));
        idle(6100);
        assertTrue(click.isEnabled());
        assertEquals("按住说话", label());

        DanmuCountLoadingView circle = new DanmuCountLoadingView(activity);
        circle.setAnimatorDuration(15000);
        circle.start();
        // Reflection reaches the private animator and its text so the countdown can be read at a
        // chosen moment. At 7500 ms of a 15000 ms run, 7.5 s remain and the text reads 8s.
        Field animator = DanmuCountLoadingView.class.getDeclaredField("mValueAnimator");
        animator.setAccessible(true);
        ((ValueAnimator) animator.get(circle)).setCurrentPlayTime(7500);
        Field text = DanmuCountLoadingView.class.getDeclaredField("countDownText");
        text.setAccessible(true);
        assertEquals("8s", text.get(circle));
        assertTrue(circle.isRunning());
    }
}
