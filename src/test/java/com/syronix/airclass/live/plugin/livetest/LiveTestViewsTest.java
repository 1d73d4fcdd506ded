/*
 * Robolectric tests for the practice card and dialog used in live lessons and playback. The live
 * card is built directly and driven through its setters and click listeners. The playback flow
 * goes through the Practice presenter subclass, whose show() must call showTestItem, open a dialog
 * and log a view event, or do nothing when it lacks an item or a TestInfo. Callbacks from
 * listeners and from the overridden presenter hooks all append to heard, so asserting its printed
 * form checks both which calls ran and their order.
 */
package com.syronix.airclass.live.plugin.livetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.livetest.live.VideoLiveTestView;
import com.syronix.airclass.live.plugin.livetest.live.widget.TestCustomGridView;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestModel;
import com.syronix.airclass.live.plugin.livetest.playback.PlayBackLiveTestPresenter;
import com.syronix.airclass.live.plugin.livetest.playback.PlayBackLiveTestView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTestViewsTest {
    /**
     * A fully started activity gives the views and dialogs a themed context; it is built per test
     * instance, so no view outlives one test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listeners and presenter hooks append here in call order; each test reads it through
     * toString().
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Reads the text of the TextView with this id under root; a missing id fails with a
     * NullPointerException, and a view that is not a TextView with a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void liveTestCardShowsCountTimeAndToast() {
        // The last argument is the TestInfo; null is enough for the live card because only its
        // setters drive it here.
        VideoLiveTestView card = new VideoLiveTestView(new LiveTestConfig(activity, ContentType.LIVE_LESSON, 7, null));
        card.setiDialogBtnClickListener(v -> heard.add("answer"));
        card.setiDialogCloseBtnClickListener(v -> heard.add("close"));
        card.setTestQuestionNum(5);
        assertEquals("本次练习共计5题，练习已进行", text(card, R.id.dialog_test_paper_title));
        // A negative count is shown as 0, so the title never reports fewer than zero questions.
        card.setTestQuestionNum(-3);
        assertEquals("本次练习共计0题，练习已进行", text(card, R.id.dialog_test_paper_title));
        card.setTestCloseVisible(true);
        // Both clicks go through the listeners set above, so heard must read answer, then close.
        card.findViewById(R.id.dialog_test_paper_answer_btn).performClick();
        card.findViewById(R.id.dialog_test_paper_close).performClick();
        assertEquals("[answer, close]", heard.toString());

        // Used time is given in milliseconds and shown as mm:ss: 125000 ms is 125 s, which is 2
        // minutes and 5 seconds, so 02:05.
        card.setUsedTime(125_000);
        assertEquals("02:05", text(card, R.id.dialog_test_paper_time));

        // The toast uses a custom layout whose text sits in the view with id tv, and it is placed
        // at the bottom centre with a y offset of 50.
        card.showToast(activity, "已提交");
        assertEquals("已提交", text(ShadowToast.getLatestToast().getView(), R.id.tv));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
        assertEquals(50, ShadowToast.getLatestToast().getYOffset());
    }

    @Test
    public void gridShowsEveryRowInAScrollView() {
        TestCustomGridView grid = new TestCustomGridView(activity);
        // Twelve items in three columns make four rows of 40 px each, 160 px in all.
        grid.setNumColumns(3);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            items.add("" + i);
        }
        // The resource id 0 is never used for inflation because getView is overridden to return a
        // 40 px TextView for every cell.
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(activity);
                view.setHeight(40);
                return view;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(grid);
        activity.setContentView(scroll);
        // The scroll view is only 100 px tall, less than the 160 px of rows, so the check below
        // passes only if the grid measures itself to all its rows and not to the viewport.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Four rows of 40 px give 160; the greater-or-equal check leaves room for any spacing or
        // padding the grid adds.
        assertTrue(grid.getMeasuredHeight() >= 160);
    }

    /** The playback screen's practice dialog, as a playback screen makes it. */
    class Practice extends PlayBackLiveTestPresenter {
        Practice(LiveTestConfig config) {
            super(config, new LiveTestModel());
        }

        @Override
        public void showTestItem(Videomap.ExerciseNewListItem testItem) {
            heard.add("item " + testItem.exerciseId);
        }

        @Override
        public void onTestConfirmed() {
            heard.add("confirmed");
        }
    }

    /**
     * Status 0 is the state used before handing in and 1 the state after, as the two dialog tests
     * use them; 8 questions and a suggested time of 10 feed the title and time texts.
     */
    private static LiveTestConfig.TestInfo info(int status) {
        LiveTestConfig.TestInfo info = new LiveTestConfig.TestInfo();
        info.status = status;
        info.questionCount = 8;
        info.suggestTime = 10;
        return info;
    }

    private static Videomap.ExerciseNewListItem item() {
        Videomap.ExerciseNewListItem item = new Videomap.ExerciseNewListItem();
        // Id 31 is what showTestItem records, as item 31.
        item.exerciseId = 31;
        return item;
    }

    /**
     * Returns the newest message logged under the nlog tag, where the entry event is written; with
     * no such log the get throws an IndexOutOfBoundsException.
     */
    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("nlog");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void playbackPracticeDialogBeforeHandingIn() {
        // MATH_PLAY_BACK with lesson 345 and status 0: show() must call showTestItem, open the
        // dialog and log the entry event with lessonId 345 and type 0.
        new Practice(new LiveTestConfig(activity, ContentType.MATH_PLAY_BACK, 345, info(0))).show(item());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Views are found through the root of a known child, so later lookups search the whole
        // dialog window.
        View root = dialog.findViewById(R.id.dialog_test_paper_title).getRootView();
        assertTrue(dialog.isShowing());
        assertEquals("[item 31]", heard.toString());
        assertTrue(text(root, R.id.dialog_test_paper_title).startsWith("本次练习共计8"));
        assertEquals("测试建议时间10", text(root, R.id.dialog_test_paper_time));
        assertEquals("PLAYERBACK_CLASSROOM_TEST_ENTRY_START VIEW lessonId,345,type,0", lastEvent());

        // The answer button must call onTestConfirmed and dismiss the dialog.
        root.findViewById(R.id.dialog_test_paper_answer_btn).performClick();
        assertEquals("[item 31, confirmed]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playbackPracticeDialogAfterHandingIn() {
        new Practice(new LiveTestConfig(activity, ContentType.MATH_PLAY_BACK, 345, info(1))).show(item());
        View root = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_test_paper_title).getRootView();
        // With status 1 the time line shows the completed text in place of a suggested time, the
        // message line is gone and the answer button is left without text.
        assertEquals("堂堂练已完成", text(root, R.id.dialog_test_paper_time));
        assertEquals(View.GONE, root.findViewById(R.id.dialog_test_paper_msg).getVisibility());
        assertEquals("", text(root, R.id.dialog_test_paper_answer_btn));
        assertEquals("PLAYERBACK_CLASSROOM_TEST_ENTRY_START VIEW lessonId,345,type,1", lastEvent());
    }

    @Test
    public void playbackPracticeCardInflatesFromXml() {
        // An empty attribute set goes through the XML constructor; the time text must take the
        // airclass colour resource.
        PlayBackLiveTestView card = new PlayBackLiveTestView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(activity.getResources().getColor(R.color.live_common_airclass_color),
                ((TextView) card.findViewById(R.id.dialog_test_paper_time)).getCurrentTextColor());
    }

    @Test
    public void playbackPracticeShowsNothingWithoutAnItemOrItsPaper() {
        // With a null TestInfo no dialog may open, whatever show() is given.
        Practice practice = new Practice(new LiveTestConfig(activity, ContentType.MATH_PLAY_BACK, 345, null));
        // A null and a String argument never reach showTestItem; the real item does, but still
        // opens no dialog.
        practice.show(null);
        practice.show("x");
        practice.show(item());
        assertEquals("[item 31]", heard.toString());
        // Robolectric resets its shadow state between tests, so null here means show() made no
        // dialog in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
