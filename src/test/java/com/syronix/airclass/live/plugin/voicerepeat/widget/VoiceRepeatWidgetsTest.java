/*
 * Robolectric tests for the voice repeat widgets: the pre-record countdown, the close countdown,
 * the upload spinner and the recording wave view. Time moves only when the tests idle the main
 * looper, so each one-second step runs exactly the tasks that fall due within it. Callbacks go
 * into heard, whose printed form checks both which calls came and in what order.
 */
package com.syronix.airclass.live.plugin.voicerepeat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceRepeatWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /**
     * Moves the main looper clock on by n seconds, running every task that falls due on the way.
     */
    private static void seconds(int n) {
        ShadowLooper.idleMainLooper(n * 1000L, TimeUnit.MILLISECONDS);
    }

    @Test
    public void countsDownBeforeRecording() {
        BeforeRecordCountDownView view = new BeforeRecordCountDownView(activity);
        activity.setContentView(view);
        TextView number = view.findViewById(R.id.live_lesson_voice_repeat_before_scale_tv);
        // A count of 3 shows 3, 2 and 1 one second apart, then 0, and calls finish once.
        view.startCountDown(3, () -> heard.add("finish"));
        for (String expected : new String[]{"3", "2", "1"}) {
            assertEquals(expected, number.getText().toString());
            seconds(1);
        }
        assertEquals("0", number.getText().toString());
        assertEquals("[finish]", heard.toString());

        // A count of 0 still waits one tick: after one second the text reads -1 and finish runs.
        view.startCountDown(0, () -> heard.add("finish 0"));
        seconds(1);
        assertEquals("-1", number.getText().toString());
        assertEquals("[finish, finish 0]", heard.toString());
    }

    @Test
    public void aStopInTheFirstSecondStopsTheCount() {
        BeforeRecordCountDownView view = new BeforeRecordCountDownView(activity);
        activity.setContentView(view);
        view.startCountDown(3, () -> heard.add("finish"));
        // Stopping half a second in, before the first tick, must drop the pending tick, so no
        // finish comes in the next five seconds.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        view.stopCountDown();
        seconds(5);
        assertEquals("[]", heard.toString());
    }

    @Test
    public void aRestartInTheFirstSecondCountsOnce() {
        BeforeRecordCountDownView view = new BeforeRecordCountDownView(activity);
        activity.setContentView(view);
        view.startCountDown(3, () -> heard.add("old"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        view.stopCountDown();
        // After the stop, only the new count and listener count: the old listener never runs and
        // finish comes once.
        view.startCountDown(2, () -> heard.add("finish"));
        seconds(5);
        assertEquals("[finish]", heard.toString());
    }

    @Test
    public void closeCountDownShowsSecondsLeft() {
        CloseCountDownView view = new CloseCountDownView(activity);
        view.setOnFinishListener(() -> heard.add("finish"));
        view.startCountDown(3);
        for (String expected : new String[]{"3s", "2s", "1s"}) {
            // Each check first runs whatever is already due, then reads the seconds-left text with
            // its s suffix.
            ShadowLooper.idleMainLooper();
            assertEquals(expected, view.getText().toString());
            seconds(1);
        }
        assertEquals("0s", view.getText().toString());
        assertEquals("[finish]", heard.toString());

        // release() one second into a new 2 s count stops it, and a negative count then brings no
        // finish within three seconds, so heard keeps its single entry.
        view.startCountDown(2);
        seconds(1);
        view.release();
        view.startCountDown(-1);
        seconds(3);
        assertEquals("[finish]", heard.toString());
    }

    @Test
    public void uploadSpinnerRunsItsBackground() {
        UpLoadingView view = new UpLoadingView(activity);
        AnimationDrawable frames = new AnimationDrawable();
        frames.addFrame(new ColorDrawable(Color.RED), 100);
        frames.addFrame(new ColorDrawable(Color.BLUE), 100);
        // The spinner drives an AnimationDrawable background: startLoading runs it and stopLoading
        // halts it.
        view.setBackground(frames);
        view.startLoading();
        assertTrue(frames.isRunning());
        view.stopLoading();
        assertFalse(frames.isRunning());

        // A plain colour background must be accepted by both calls without throwing.
        UpLoadingView plain = new UpLoadingView(activity);
        plain.setBackground(new ColorDrawable(Color.RED));
        plain.startLoading();
        plain.stopLoading();
    }

    /**
     * A down event at (200, 150), the centre of the 400 by 300 layout below, is the tap on the
     * stop icon.
     */
    private static void touchCentre(VoiceLineWaveView view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 150, 0));
    }

    @Test
    public void recordingIndicatorTicksAndStopsOnTheIcon() {
        VoiceLineWaveView view = new VoiceLineWaveView(activity);
        view.layout(0, 0, 400, 300);
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        // This first tap comes before recording starts and before any listener is set, and must
        // not stop or call anything.
        touchCentre(view);
        view.setStopRecordListener(new VoiceLineWaveView.StopRecordListener() {
            @Override
            public void onTick(long seconds) {
                heard.add("tick " + seconds);
            }

            @Override
            public void onStop() {
                heard.add("stop");
            }
        });
        view.setVolume(50);
        // After one second of recording, onTick reports 1 and the drawn text shows 00:01.
        view.startRecording();
        seconds(1);
        assertEquals("[tick 1]", heard.toString());
        assertEquals("跟读录音中：00:01", ReflectionHelpers.getField(view, "text"));
        // The first entry of levels is 8 at volume 50 and becomes 12 once volume 100 is sampled
        // within the next 100 ms.
        LinkedList<Integer> levels = ReflectionHelpers.getField(view, "levels");
        assertEquals(8, (int) levels.getFirst());
        view.setVolume(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(12, (int) levels.getFirst());

        // A tap on the centre while recording stops it: onStop runs once and no tick follows in
        // the next two seconds.
        touchCentre(view);
        seconds(2);
        assertEquals("[tick 1, stop]", heard.toString());
    }
}
