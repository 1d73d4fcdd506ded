/*
 * Checks the answer buttons. CommonSubmitButton and a BaseSubmitButton subclass that builds its
 * own layout route a tap to the gray or normal listener by state, show a waiting view in place of
 * the content while waiting, and ignore taps then. QuestionItemButton changes its fill, stroke,
 * text colour and corner radius when chosen or given a background type.
 */
package com.syronix.airclass.live.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerButtonsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /** A tap past the double-tap guard. */
    private static void tap(View view) {
        // Moving looper time 600 ms before each click lets every tap in a test be handled.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    @Test
    public void commonSubmitButtonReportsTapsByState() {
        CommonSubmitButton button = new CommonSubmitButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.submitText, "交卷").build());
        TextView text = button.findViewById(R.id.tv_submit_button);
        ProgressBar spinner = button.findViewById(R.id.iv_submit_button);
        assertEquals("交卷", text.getText().toString());
        // Without the submitText attribute the label falls back to 提交.
        assertEquals("提交", ((TextView) new CommonSubmitButton(activity).findViewById(R.id.tv_submit_button)).getText().toString());
        button.setGrayListener(v -> heard.add("gray"));
        button.setNormalListener(v -> heard.add("normal"));
        // The expected list never holds own, so taps do not reach this listener.
        button.setOnClickListener(v -> heard.add("own"));

        // A new button starts gray. After the normal tap it switches to its spinner, so the third
        // tap reports nothing.
        tap(button);
        button.setState(CommonSubmitButton.SubmitState.NORMAL);
        tap(button);
        tap(button);

        assertEquals("[gray, normal]", heard.toString());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
    }

    static class OwnLayoutButton extends BaseSubmitButton {
        FrameLayout root;
        View waiting;
        View content;
        List<String> hooks;

        OwnLayoutButton(Activity activity) {
            super(activity);
        }

        @Override
        public View getRootView() {
            // The root is created on first call, so it exists whichever create method the base
            // class runs first, and both create methods add their view to it.
            if (root == null) {
                root = new FrameLayout(getContext());
            }
            return root;
        }

        @Override
        public View createWaitingView() {
            waiting = new ProgressBar(getContext());
            root.addView(waiting);
            return waiting;
        }

        @Override
        public View createContentView() {
            content = new TextView(getContext());
            root.addView(content);
            return content;
        }

        @Override
        public void onWaitingState() {
            (hooks == null ? hooks = new ArrayList<>() : hooks).add("waiting");
        }
    }

    @Test
    public void baseSubmitButtonSwitchesItsOwnLayout() {
        OwnLayoutButton button = new OwnLayoutButton(activity);
        button.setNormalListener(v -> heard.add("normal"));
        button.setGrayListener(v -> heard.add("gray"));
        button.setState(BaseSubmitButton.SubmitState.WAITING);
        assertEquals(View.VISIBLE, button.waiting.getVisibility());
        assertEquals(View.GONE, button.content.getVisibility());
        assertEquals("[waiting]", button.hooks.toString());
        tap(button);
        // A tap while waiting reaches neither listener.
        assertEquals("[]", heard.toString());

        // Setting the style brings the content back, and the next tap goes to the gray listener.
        button.setButtonStyle(R.drawable.live_common_style_select_bg, R.drawable.live_common_style_select_bg, R.drawable.live_common_style_unselect_bg);
        assertEquals(View.VISIBLE, button.content.getVisibility());
        assertEquals(View.GONE, button.waiting.getVisibility());
        tap(button);
        assertEquals("[gray]", heard.toString());
    }

    @Test
    public void questionItemButtonLooksChosenOrNot() {
        QuestionItemButton button = new QuestionItemButton(activity);
        GradientDrawable background = (GradientDrawable) button.getBackground();
        ShadowGradientDrawable shadow = Shadows.shadowOf(background);
        assertEquals(16f, button.getTextSize(), 0.01);
        assertEquals(2, shadow.getStrokeWidth());
        assertEquals(Color.WHITE, shadow.getLastSetColor());

        button.setChoose(true);
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.live_common_airclass_color), shadow.getLastSetColor());
        assertEquals(0, shadow.getStrokeWidth());

        // Corner radius depends on the flag and content type. MATH_LIVE gives 5 when false and 100
        // when true; LIVE_LESSON with false gives 3.
        button.setBackGroundType(false, ContentType.MATH_LIVE);
        assertEquals(5f, background.getCornerRadius(), 0.01);
        button.setBackGroundType(true, ContentType.MATH_LIVE);
        assertEquals(100f, background.getCornerRadius(), 0.01);
        button.setBackGroundType(false, ContentType.LIVE_LESSON);
        assertEquals(3f, background.getCornerRadius(), 0.01);
    }
}
