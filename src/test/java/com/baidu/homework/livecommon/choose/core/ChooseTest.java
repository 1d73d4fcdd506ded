/*
 * Robolectric tests for the grade-choosing widgets. They cover a dialog whose dismissal a callback
 * can intercept, a grid of grade cells that reports only picks listed as selectable, and a radio
 * button whose label text and colour follow its grade tag and checked state. Each test records
 * callback output in heard and compares its string form, so both the order and the number of calls
 * are checked.
 */
package com.baidu.homework.livecommon.choose.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.GridView;

import com.baidu.homework.base.Pair;
import com.baidu.homework_livecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own set-up activity and an
     * empty heard list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    @Test
    public void dialogHoldsTheFirstDismissForItsCallback() {
        // With a dismiss callback set, dismiss() goes to the callback instead of closing: over two
        // calls the callback runs once, and the dialog is still showing afterwards.
        ChooseDialog held = new ChooseDialog(activity);
        held.setDismissCallback(() -> heard.add("dismiss"));
        held.show();
        held.dismiss();
        held.dismiss();
        assertEquals("[dismiss]", heard.toString());
        assertTrue(held.isShowing());

        // Without a callback, dismiss() closes the dialog as usual.
        ChooseDialog plain = new ChooseDialog(activity);
        plain.show();
        plain.dismiss();
        assertFalse(plain.isShowing());
    }

    @Test
    public void gradeGridReportsASelectablePick() {
        // Three grades with ids 11, 12 and 999; the last argument lists only 11 and 12 as
        // selectable.
        ChooseItemView view = new ChooseItemView(activity, Arrays.asList(new Pair<>(11, "一年级"), new Pair<>(12, "二年级"), new Pair<>(999, "其他")), "11,12");
        view.setOnChooseListener(id -> heard.add("chosen " + id));
        activity.setContentView(view);
        // Idling the looper lets the grid create its cells, so getChildAt below finds them.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) view.getChildAt(0);
        // Position 1 is id 12, which is listed, so the listener hears it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Position 2 is id 999, which is not listed, so nothing is reported for it.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("[chosen 12]", heard.toString());
        // The picked cell switches to the pressed background, while the other cells keep the
        // normal one.
        assertEquals(R.drawable.skin_dialog_choose_grade_item_bg_p, Shadows.shadowOf(grid.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.skin_dialog_choose_grade_item_bg, Shadows.shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    /**
     * Reads the colour of the first ForegroundColorSpan in the label; it throws if the text
     * carries no such span.
     */
    private static int colour(StatusRadioButton button) {
        Spanned text = (Spanned) button.getText();
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void gradeLabelIsColouredByItsState() {
        StatusRadioButton button = new StatusRadioButton(activity);
        button.setGradeName("初一");
        button.setTag(2);
        button.setChecked(true);
        // Tag 2 with the name set formats that grade's string resource with the name and the
        // checked colour #cccccc, so the label equals that resource rendered from HTML.
        assertEquals(Html.fromHtml(activity.getString(R.string.grade_display_name_junior1_new, "初一", "#cccccc")).toString(), button.getText().toString());
        assertEquals(0xFFCCCCCC, colour(button));
        // Unchecked, the span takes the normal colour, which is #999999 by default.
        button.setChecked(false);
        assertEquals(0xFF999999, colour(button));

        StatusRadioButton other = new StatusRadioButton(activity);
        other.setGradeName("初二");
        other.setTag(3);
        // The normal colour is set on one button yet shows on another, so it is held across
        // instances. It is set back to #999999 afterwards, so later tests see the default.
        button.setColorNormal("#123456");
        other.setChecked(false);
        assertEquals(0xFF123456, colour(other));
        button.setColorNormal("#999999");

        // no tag, or one of no junior grade: the text stays
        StatusRadioButton untagged = new StatusRadioButton(activity);
        untagged.setText("x");
        // Checked while it still has no tag, the button has no grade to format.
        untagged.setChecked(true);
        untagged.setTag(5);
        assertEquals("x", untagged.getText().toString());
    }
}
