/*
 * Tests the floating PickUpView for questions and its PickUpTipsView: where it starts, taps
 * against drags, data binding, hiding, and the timed fade of the tips. The pickUpView helper
 * builds the view as the inflater would, calls onFinishInflate, adds it to a shared screen frame,
 * records listener calls in heard and lets the main looper run so the start position is applied.
 * Touches go through dispatchTouchEvent and idle the looper after each event, so moves take effect
 * before the assertions.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PickUpViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    /**
     * Shared parent for the pick-up view and the tips, so setMargin can place the tips relative to
     * the pick-up view.
     */
    private final FrameLayout screen = new FrameLayout(activity);

    /** Made as the inflater makes it: built, then told its children are in. */
    private PickUpView pickUpView() {
        activity.setContentView(screen);
        PickUpView view = new PickUpView(activity);
        view.onFinishInflate();
        screen.addView(view);
        view.setOnclickListener(new PickUpView.OnPickUpListener() {
            @Override
            public void onDrag() {
                heard.add("drag");
            }

            @Override
            public void onClick() {
                heard.add("click");
            }
        });
        // Lets posted work run for 50 ms so the start position is set before it is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // 20 ms of looper time after each event applies any posted moves.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pickUpViewSitsBottomLeftTakesTapsAndDrags() {
        PickUpView view = pickUpView();
        int height = view.getFrame().getHeight();
        assertEquals(16f, view.getX(), 0.5);
        // Starts 16 px from the left and 80 px above the bottom of the screen, measured to its
        // lower edge.
        assertEquals(DensityUtil.getScreenHeight() - 80 - height, view.getY(), 0.5);

        PickUpMode data = new PickUpMode(ContentType.LIVE_LESSON);
        view.setVisibility(View.GONE);
        view.setPickUpData(data);
        // Setting data shows a view that was gone.
        assertEquals(View.VISIBLE, view.getVisibility());
        ImageView icon = view.findViewById(R.id.question_pick_up_floating_icon);
        assertEquals(R.drawable.live_question_pick_up_bg, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        touch(view, MotionEvent.ACTION_DOWN, 100, 300);
        // A down and up at the same point counts as one click.
        touch(view, MotionEvent.ACTION_UP, 100, 300);
        assertEquals("[click]", heard.toString());

        touch(view, MotionEvent.ACTION_DOWN, 100, 300);
        touch(view, MotionEvent.ACTION_MOVE, 130, 260);
        // A move of +30, −40 shifts the view by the same amount: 16 + 30 = 46, and y goes up by
        // 40.
        assertEquals(46f, view.getX(), 0.5);
        assertEquals(DensityUtil.getScreenHeight() - 80 - height - 40, view.getY(), 0.5);
        touch(view, MotionEvent.ACTION_MOVE, -900, 260);
        // A move far to the left stops at x = 0 and does not leave the screen.
        assertEquals(0f, view.getX(), 0.5);
        // Each move reports its own drag, and the tap before it stays the only click.
        assertEquals("[click, drag, drag]", heard.toString());

        TextView content = view.findViewById(R.id.question_pick_up_floating_tv);
        view.setContentTv("");
        // Empty content falls back to the default text.
        assertEquals("这道题", content.getText().toString());

        view.hide();
        assertEquals(View.GONE, view.getVisibility());
        // Hiding also takes the view out of its parent.
        assertNull(view.getParent());
    }

    @Test
    public void aPickUpViewBuiltInCodeTakesItsData() {
        PickUpView view = new PickUpView(activity);
        // Works without onFinishInflate, so the child views exist once the constructor returns.
        view.setPickUpData(new PickUpMode(ContentType.LIVE_LESSON));
        ImageView icon = view.findViewById(R.id.question_pick_up_floating_icon);
        assertEquals(R.drawable.live_question_pick_up_bg, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tipsFadeOutBesideThePickUpView() {
        PickUpView pickUp = pickUpView();
        PickUpTipsView tips = new PickUpTipsView(activity);
        tips.onFinishInflate();
        screen.addView(tips, new FrameLayout.LayoutParams(-2, -2));
        TextView text = tips.findViewById(R.id.question_pick_up_tips_view);
        text.setText("old");
        // Showing with empty tips leaves the old text in place.
        tips.setTips("");
        tips.show(() -> heard.add("dismiss"), tips);
        assertEquals("old", text.getText().toString());

        tips.setTips("点这里");
        tips.show(() -> heard.add("dismiss"), tips);
        assertEquals("点这里", text.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // After 1400 ms the tips are still fully opaque.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertEquals(1f, tips.getAlpha(), 0.001);
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // By 2600 ms in total the tips have faded and gone; each of the two show calls ends with
        // one dismiss callback.
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals("[dismiss, dismiss]", heard.toString());

        tips.setMargin(pickUp);
        // The left margin is 16 plus half the pick width, minus the measured width of the default
        // text.
        int expected = 16 + pickUp.getPickWidth() / 2 - (int) text.getPaint().measureText("这道题");
        assertEquals(expected, ((FrameLayout.LayoutParams) tips.getLayoutParams()).leftMargin);
    }
}
