/*
 * Exercises the playback seek bars, question markers, speed button and status overlays with
 * Robolectric touch events and clicks. Views are laid out 1000 px wide by the show helper, drags
 * are aimed at a fraction of the bar's track, and listener callbacks are recorded in the heard
 * list so their order can be checked. Drawables are identified by the resource id they were
 * created from, and log lines are read back from ShadowLog by tag.
 */
package com.syronix.airclass.live.playback.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.syronix.airclass.lib_teaching_ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /** Shown 1000 px wide as the playback screen shows it. */
    private <V extends View> V show(V view) {
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(view, new FrameLayout.LayoutParams(1000, 60));
        activity.setContentView(screen);
        // Runs the pending layout so the view has its width before any drag is computed.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touches at half the view's height so the event lands on the bar.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** Drags the bar to step (of 1000) and lets go. */
    private static void drag(SeekBar bar, int step, Runnable whileDragging) {
        // Maps the step onto the track between the paddings; for step 437 on a track of width w
        // the touch lands at left padding + 0.437 × w.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * step / 1000f;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        // Runs between down and up so a test can check state while the finger is still held.
        whileDragging.run();
        touch(bar, MotionEvent.ACTION_UP, x);
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // The newest entry for the tag; throws if nothing was logged under it.
        return logs.get(logs.size() - 1).msg;
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        return Shadows.shadowOf(drawable).getCreatedFromResId();
    }

    private final PlaybackMathSeekView.SeekListener mathListener = new PlaybackMathSeekView.SeekListener() {
        @Override
        public void onProgressChanged2(float progress) {
            heard.add("changed " + progress);
        }

        @Override
        public void onStartSeek(float progress) {
            heard.add("start");
        }

        @Override
        public void onStopSeek(float progress) {
            heard.add("stop " + progress);
        }

        @Override
        public int getSeekPosition(float progress) {
            // Fixed seek position that then shows up as to=52000 in the progress log.
            return 52000;
        }
    };

    @Test
    public void mathSeekBarReportsDrags() {
        // Both view types are driven the same way, so the same listener and expectations must hold
        // for each.
        for (PlaybackMathSeekView view : Arrays.asList(new PlaybackMathSeekView(activity), new PlaybackNewSeekView(activity))) {
            heard.clear();
            view.onFinishInflate();
            show(view).setOnSeekListener(mathListener);
            SeekBar bar = view.getSeekBar();
            // The thumb is highlighted while held and reverts to the normal thumb once released.
            drag(bar, 437, () -> assertEquals(R.drawable.maths_player_slider_thumb_highlight, resId(bar.getThumb())));
            assertEquals("[start, changed 0.437, stop 0.437]", heard.toString());
            // (1000 − 20) × 0.437 = 428.26, which truncates to 428.
            assertEquals((int) ((1000 - 20) * 0.437), view.thumbView.getLeft());
            assertEquals(R.drawable.live_base_player_seekbar_progress_thume, resId(bar.getThumb()));
            assertEquals("[hall] from=-1, to=52000, source=进度条", lastLog("event_PROGRESS_TRACK"));
        }
    }

    /**
     * Each question lasts 100 ms from its start and always uses exercise id 88.
     */
    private static Videomap.ExerciseNewListItem question(long start, int errorRed, String name) {
        Videomap.ExerciseNewListItem item = new Videomap.ExerciseNewListItem();
        item.startTime = start;
        item.endTime = start + 100;
        item.errorRed = errorRed;
        item.exerciseTypeName = name;
        item.exerciseId = 88;
        return item;
    }

    @Test
    public void questionMarkersOpenABubbleThatSeeks() {
        PlaybackMathSeekView view = new PlaybackMathSeekView(activity);
        view.onFinishInflate();
        show(view);
        view.setQuestionItems(Arrays.asList(question(1000, 1, "填空"), question(5000, 0, "选择"), question(12000, 0, "判断")));
        // The second call with the same arguments adds no markers and its callback is never used,
        // as only seek 1000 is heard.
        view.addSeekPoints(524, 10000, start -> heard.add("seek " + start));
        view.addSeekPoints(524, 10000, start -> heard.add("again"));
        FrameLayout markers = view.findViewById(R.id.fl_playback_seek_point_container);
        ShadowLooper.idleMainLooper();
        // Three questions but two markers: the one at 12000 ms lies past the 10000 ms span.
        assertEquals(2, markers.getChildCount());
        assertEquals(47, ((FrameLayout.LayoutParams) markers.getChildAt(0).getLayoutParams()).leftMargin);
        // Questions 4000 ms apart sit 200 px apart, 247 − 47.
        assertEquals(247, ((FrameLayout.LayoutParams) markers.getChildAt(1).getLayoutParams()).leftMargin);
        // errorRed of 1 gives the first marker the red background.
        assertEquals(R.drawable.live_base_playback_chat_seek_point_bg_red, resId(markers.getChildAt(0).findViewById(R.id.video_seek_dot_view).getBackground()));

        View marker = markers.getChildAt(0);
        touch(marker, MotionEvent.ACTION_DOWN, 6);
        touch(marker, MotionEvent.ACTION_UP, 6);
        PopupWindow bubble = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("填空", ((TextView) bubble.getContentView().findViewById(R.id.playback_question_card_text)).getText().toString());
        // Clicking the bubble seeks to the question's start time and closes the bubble.
        bubble.getContentView().performClick();
        assertEquals("[seek 1000]", heard.toString());
        assertFalse(bubble.isShowing());
        assertTrue(lastLog("nlog").startsWith("LIVE_ERROR_PRACTICE_CLICKED VIEW uid,"));
    }

    @Test
    public void plainSeekBarReportsDragsOnly() {
        PlaybackSeekView view = new PlaybackSeekView(activity);
        view.onFinishInflate();
        show(view);
        view.setOnSeekListener(new PlaybackSeekView.SeekListener() {
            @Override
            public void onProgressChanged3(float progress) {
                heard.add("changed " + progress);
            }

            // Left empty, so a start never shows up in heard for this bar.
            @Override
            public void onStartSeek(float progress) {
            }

            @Override
            public void onStopSeek(float progress) {
                heard.add("stop " + progress);
            }

            @Override
            public int getSeekPosition(float progress) {
                return 0;
            }
        });
        SeekBar bar = view.findViewById(R.id.sb_playback_seek_bar);
        drag(bar, 600, () -> assertEquals(R.drawable.live_ui_playback_seekbar_point_focused, resId(bar.getThumb())));
        assertEquals("[changed 0.6, stop 0.6]", heard.toString());
        // Setting progress in code moves the bar but reports nothing to the listener.
        view.setProgress(300);
        assertEquals(300, bar.getProgress());
        assertEquals("[changed 0.6, stop 0.6]", heard.toString());
        // A tap in place seeks to where the bar stands.
        drag(bar, 300, () -> { });
        // The bar is already at 300, so only a stop is reported, at 0.3, with no changed.
        assertEquals("[changed 0.6, stop 0.6, stop 0.3]", heard.toString());
    }

    private PlaybackSpeedButton speedButton() {
        PlaybackSpeedButton button = new PlaybackSpeedButton(activity);
        button.onFinishInflate();
        // Five clicks go through the whole cycle and land back on the first speed.
        button.setSpeedPressed(speed -> heard.add("" + speed));
        for (int i = 0; i < 5; i++) {
            button.performClick();
        }
        return button;
    }

    @Test
    public void speedButtonCyclesSpeeds() {
        PlaybackSpeedButton button = speedButton();
        assertEquals("1.0X", button.getText().toString());
        // Starting from 1.0, each click moves to the next speed, and 0.8 wraps back to 1.0.
        assertEquals("[1.25, 1.5, 2.0, 0.8, 1.0]", heard.toString());
        assertEquals("[hall] speed=1.0", lastLog("event_PROGRESS_TRACK"));
        button.setDisplayText(null);
        // A null text is shown as the string null.
        assertEquals("null", button.getText().toString());

        heard.clear();
        // With limitedSpeed set to 1 the cycle uses 1.8 in place of 2.0.
        activity.getSharedPreferences(AppSwitchConfig.PREFERENCES, Context.MODE_PRIVATE).edit().putString("limitedSpeed", "1").commit();
        speedButton();
        assertEquals("[1.25, 1.5, 1.8, 0.8, 1.0]", heard.toString());
    }

    @Test
    public void statusOverlayShowsLoadingAndErrorWithRetry() {
        PlayerStatusLayout layout = new PlayerStatusLayout(activity);
        layout.setListener(v -> heard.add("retry"), status -> heard.add(status.name()));
        ImageView loading = layout.findViewById(R.id.iv_playback_loading_view);
        layout.setStatus(PlayerStatusLayout.LayoutStatus.STATUS_LOADING);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.ll_playback_loading_view).getVisibility());
        // Loading starts the frame animation of the loading image.
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        layout.setStatus(PlayerStatusLayout.LayoutStatus.STATUS_ERROR);
        View error = layout.findViewById(R.id.ll_playback_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.ll_playback_loading_view).getVisibility());
        error.performClick();
        // Hiding makes the whole overlay gone, unlike the surface overlay below.
        layout.setStatus(PlayerStatusLayout.LayoutStatus.STATUS_HIDE);
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals("[STATUS_LOADING, STATUS_ERROR, retry, STATUS_HIDE]", heard.toString());
    }

    @Test
    public void surfaceOverlayShowsOneChildAndStaysVisible() {
        PlayerSurfaceStatusLayout layout = new PlayerSurfaceStatusLayout(activity);
        layout.setListener(v -> heard.add("tap"), status -> heard.add(status.name()));
        View loading = layout.findViewById(R.id.ll_playback_loading_view);
        View noNet = layout.findViewById(R.id.ll_playback_no_net_view);
        layout.setStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, noNet.getVisibility());
        layout.setStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, noNet.getVisibility());
        noNet.performClick();
        layout.setStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_HIDE);
        assertEquals(View.GONE, noNet.getVisibility());
        // The surface overlay hides only its children and stays visible itself, and the status is
        // still readable.
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_HIDE, layout.getStatus());
        assertEquals("[STATUS_LOADING, STATUS_NO_NET, tap, STATUS_HIDE]", heard.toString());
    }
}
