/*
 * Robolectric tests for four lesson-detail widgets: ListenReadDialog, PathView, PercentCircleView
 * and ScrollChangedView. Each test records what it observes as strings in calls: listener method
 * names, drawn segments and arcs, or scroll offsets. It then checks the list's toString in one
 * compare. arcs() gives a canvas on a 100 px bitmap whose drawArc only logs start, sweep and
 * colour, so the ring's output is read without looking at pixels.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonWidgetsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and an
     * empty calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /** A canvas that notes each arc drawn: start, sweep, colour. */
    private Canvas arcs() {
        return new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                calls.add((int) start + " " + (int) sweep + " " + Integer.toHexString(paint.getColor()));
            }
        };
    }

    @Test
    public void listenReadDialogReportsTapsAndResetsItsRings() throws Exception {
        // Every media source reports a 100 ms duration and no preparation delay, so the dialog's
        // player can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ListenReadDialog dialog = new ListenReadDialog(activity);
        // A dynamic proxy implements the listener and logs the name of each method called, in
        // order.
        dialog.setListenReadListener((ListenReadDialog.ListenReadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ListenReadDialog.ListenReadListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        dialog.show();
        PercentCircleView record = dialog.findViewById(R.id.listen_record);
        record.setProgress(40);
        // Close is clicked last because it dismisses the dialog, which adds onDismiss after
        // onCloseClick.
        for (int id : new int[]{R.id.listen_standard_sound, R.id.listen_record, R.id.next_question, R.id.close}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals("[onStandardSoundClick, onRecordClick, onNextClick, onCloseClick, onDismiss]", calls.toString());
        // mediaPlayer is private, so reflection reads it. After these clicks it is playing, the
        // dialog is closed and the record ring has gone from 40 back to 0.
        Field player = ListenReadDialog.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertEquals("true false 0.0", ((MediaPlayer) player.get(dialog)).isPlaying() + " " + dialog.isShowing() + " " + record.getProgress());
    }

    @Test
    public void pathViewJoinsTheRowAndDropsALineFromTheTouchedView() {
        LinearLayout row = new LinearLayout(activity);
        View[] views = new View[4];
        // Four 200 by 100 views in a row give PathView positions 0 to 3 to join.
        for (int i = 0; i < 4; i++) {
            views[i] = new View(activity);
            row.addView(views[i], new LinearLayout.LayoutParams(200, 100));
        }
        // Both drawing hooks are overridden to log colours and dash ends instead of drawing
        // pixels.
        PathView path = new PathView(activity) {
            @Override
            public void drawSegment(Canvas canvas, float startX, float startY, float stopX, float stopY, Paint paint) {
                calls.add("line " + Integer.toHexString(paint.getColor()));
            }

            @Override
            public void drawDashedLine(Canvas canvas, float startX, float startY, float endX, float endY) {
                calls.add("dash " + (int) startX + " " + (int) endY);
            }
        };
        path.setView(views);
        path.setCurrentPosition(2);
        path.setTouchViewPosition(1);
        path.setWidthHeight(1080, 400);
        path.setOnDrawListener(() -> calls.add("drawn"));
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(row);
        frame.addView(path);
        activity.setContentView(frame);
        // Idling lets layout run so the row and the path get their sizes; the path takes its size
        // from setWidthHeight.
        ShadowLooper.idleMainLooper();
        assertEquals("1080x400", path.getWidth() + "x" + path.getHeight());
        path.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
        // this app's package has "airclass": green before the current view, pale green after
        assertEquals("[line ff4cc760, dash 297 400, line ff4cc760, line ffe2eee4, drawn]", calls.toString());
    }

    @Test
    public void percentCircleDrawsTheRingBetweenNoneAndMax() {
        PercentCircleView ring = new PercentCircleView(activity, Robolectric.buildAttributeSet().build());
        ring.setProgress(25);
        ring.draw(arcs());
        // Both arcs start at -90, the top of the circle. The first is a full 360 degree track;
        // then 25 of 100 gives a 90 degree sweep.
        assertEquals("[-90 360 ff51c5f0, -90 90 ffa2e2f8]", calls.toString());
        calls.clear();
        // 150 is clamped to the max of 100, and -5 to 0; at neither end does draw add an arc.
        ring.setProgress(150);
        ring.draw(arcs());
        assertEquals(100, ring.getProgress(), 0);
        ring.setProgress(-5);
        ring.draw(arcs());
        assertEquals(0, ring.getProgress(), 0);
        assertEquals("[]", calls.toString());
        // the ring hides at the max it was given, not at 100
        ring.setProgressMax(200);
        ring.setProgress(150);
        ring.draw(arcs());
        // 150 of 200 is three quarters, a 270 degree sweep.
        assertEquals("[-90 360 ff51c5f0, -90 270 ffa2e2f8]", calls.toString());
    }

    @Test
    public void scrollChangedViewReportsItsOffset() {
        ScrollChangedView scroll = new ScrollChangedView(activity, null);
        View content = new View(activity);
        // 2000 px of content in a 600 px high view leaves room to scroll, and each scrollTo
        // reports its new y.
        content.setMinimumHeight(2000);
        scroll.addView(content);
        scroll.setOnScrollListener(y -> calls.add("" + y));
        activity.setContentView(scroll, new FrameLayout.LayoutParams(100, 600));
        ShadowLooper.idleMainLooper();
        scroll.scrollTo(0, 120);
        scroll.scrollTo(0, 300);
        assertEquals("[120, 300]", calls.toString());
    }
}
