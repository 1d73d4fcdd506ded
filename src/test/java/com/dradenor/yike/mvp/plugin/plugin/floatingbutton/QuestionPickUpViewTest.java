/*
 * Checks QuestionPickUpView's floating frame, which show adds to the activity's base root view and
 * hide takes away, and the static question-type helpers of QuestionPickUpInfo. Tips and removal
 * run on main-looper timers, so the test moves time on with idle. A hide(false) keeps the frame
 * and shows the closing tips for the delay, while hide(true) and the plugin controller's hide
 * remove it at once.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.example.lib_teach_base_plugin.R;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.input.QuestionPickUpInfo;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.model.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuestionPickUpViewTest {
    private LiveBaseActivity activity;
    private QuestionPickUpView pickUp;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        // Built from the activity with 1, 2 and the pick-up plugin type.
        pickUp = new QuestionPickUpView(new QuestionPickUpInfo(activity, 1, 2, PluginType.QUESTION_PICK_UP));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theFrameShowsWithItsTipsAndGoesAfterTheClosingTips() {
        // Hiding before any show does nothing and leaves no frame in the layout.
        pickUp.hide(false);
        assertNull(activity.findViewById(R.id.question_pick_up_view));
        // Tips set before show appear with the frame and go after two seconds.
        pickUp.showTips("拖动我");
        pickUp.show(new View(activity));
        assertNotNull(activity.mBaseRootView.findViewById(R.id.question_pick_up_view));
        assertEquals("互动题", pickUp.getPickUpView().getFloatFrame().getText().toString());
        View tips = activity.findViewById(R.id.math_live_question_pick_up_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        idle(2000);
        assertEquals(View.GONE, tips.getVisibility());

        pickUp.hide(false);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertNotNull(activity.findViewById(R.id.question_pick_up_view));
        idle(2000);
        assertNull(activity.findViewById(R.id.question_pick_up_view));

        pickUp.show(new View(activity));
        pickUp.hide(true);
        assertNull(activity.findViewById(R.id.question_pick_up_view));
        pickUp.show(new View(activity));
        // The H5 plugin controller's hide with id 112 also removes a shown frame.
        activity.getH5PluginController().hide(112);
        assertNull(activity.findViewById(R.id.question_pick_up_view));
    }

    @Test
    public void questionTypesAndPoints() {
        // questionType is static and starts out interactive. Set to 1004 it counts as nobook and
        // not target, and it is then set to 1000.
        assertTrue(QuestionPickUpInfo.isInteractive());
        QuestionPickUpInfo.questionType = 1004;
        assertTrue(QuestionPickUpInfo.isNobook());
        assertFalse(QuestionPickUpInfo.isTarget());
        QuestionPickUpInfo.questionType = 1000;
        assertEquals("Point{x=1.5, y=2.0}", new Point(1.5f, 2f).toString());
    }
}
