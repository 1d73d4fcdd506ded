/*
 * Exercises the number and date widgets under Robolectric. It covers DatePickerView's three
 * wheels, how it clamps dates to the years it offers, and how it corrects the day when month or
 * year changes. It also covers NumberAnimateView's slide direction, NumberPicker's bounded
 * stepping and TextViewWithFont's text conversion. Helpers build dates with one-based months, read
 * the wheels as year/month/day, drag a wheel by whole rows and sample an animation's vertical
 * offset at its start or end. Listener calls collect in a shared list, so tests can check which
 * changes notified.
 */
package com.baidu.homework.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.syronix.airclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> heard = new ArrayList<>();

    /**
     * Calendar months are zero-based, hence month - 1; clear() zeroes the time fields so only the
     * date matters.
     */
    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static String wheels(DatePickerView view) {
        return ((NumberPickerView) view.findViewById(R.id.picker_year)).getValue() + "/"
                + ((NumberPickerView) view.findViewById(R.id.picker_month)).getValue() + "/"
                + ((NumberPickerView) view.findViewById(R.id.picker_day)).getValue();
    }

    @Test
    public void datePickerShowsADateWithinItsYearsAndReturnsIt() {
        DatePickerView view = new DatePickerView(activity);
        activity.setContentView(view);
        view.setDate(date(2020, 1, 31));
        // The wheels show one-based months, so January reads 1, while toCalendar maps it back to
        // Calendar's zero-based 0.
        assertEquals("2020/1/31", wheels(view));
        DatePickerView.SelectedDate selected = view.getSelectedDate();
        assertEquals("2020 1 31", selected.year + " " + selected.month + " " + selected.day);
        Calendar back = selected.toCalendar();
        assertEquals("2020 0 31", back.get(Calendar.YEAR) + " " + back.get(Calendar.MONTH) + " " + back.get(Calendar.DAY_OF_MONTH));

        view.setDate(date(1985, 6, 10));
        // 1985 lies before the earliest offered year, so the date snaps to the first day of 1990;
        // a date past this year snaps to 31 December of this year.
        assertEquals("1990/1/1", wheels(view));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        view.setDate(date(2100, 6, 10));
        assertEquals(thisYear + "/12/31", wheels(view));
        assertEquals(29, DatePickerView.getDaysInMonth(2024, 2));

        // A null date falls back to today.
        view.setDate(null);
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH), wheels(view));
    }

    /** Drags a wheel up by the given number of rows. */
    private static void turn(NumberPickerView wheel, int rows) {
        // Row height is 40dp converted to pixels. The finger starts at y 200 and moves up by rows
        // times that height in two steps, all at one timestamp.
        long now = SystemClock.uptimeMillis();
        float rowHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200 - rowHeight * rows / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200 - rowHeight * rows, 0));
    }

    @Test
    public void datePickerKeepsTheDayValidWhenMonthOrYearTurns() {
        DatePickerView view = new DatePickerView(activity);
        activity.setContentView(view);
        NumberPickerView days = view.findViewById(R.id.picker_day);
        view.setDate(date(2020, 1, 31));
        turn(view.findViewById(R.id.picker_month), 3);
        // Three rows up from January gives April. Day 31 is cut to 30, April's last day, and the
        // day wheel's maximum follows.
        assertEquals("2020/4/30", wheels(view));
        assertEquals(30, days.getMaxValue());

        view.setDate(date(2020, 2, 29));
        // the year wheel stops at this year, so turn it down from 2020 to 2021 is up one row
        turn(view.findViewById(R.id.picker_year), 1);
        // 29 February 2020 moved to 2021, which is not a leap year, becomes 28 February.
        assertEquals("2021/2/28", wheels(view));
        assertEquals(28, days.getMaxValue());
    }

    private static float translationY(Animation animation, boolean atEnd) {
        // Giving view and parent a 10x10 size makes a translation of one full height read as 10
        // pixels.
        animation.initialize(10, 10, 10, 10);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        // Sampling at time 0 gives the start position and sampling at the duration gives the end;
        // the Y translation is read off the transformation matrix.
        animation.getTransformation(atEnd ? animation.getDuration() : 0, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /** The texts of both switcher children (the shown one and the one that left). */
    private static String shown(NumberAnimateView view) {
        return "[" + ((TextView) view.getChildAt(0)).getText() + ", " + ((TextView) view.getChildAt(1)).getText() + "]";
    }

    @Test
    public void numberSlidesInFromAboveWhenItGrowsAndFromBelowWhenItShrinks() {
        NumberAnimateView view = new NumberAnimateView(activity);
        activity.setContentView(view);
        view.setNumber(5);
        TextView shown = (TextView) view.getCurrentView();
        assertEquals("5", shown.getText().toString());
        // The first number appears without animation.
        assertNull(view.getInAnimation());
        assertEquals(0xff000000, shown.getCurrentTextColor());

        view.setNumber(8);
        assertEquals("[5, 8]", shown(view));
        // A larger number enters from 10 px above and the old one leaves 10 px downward.
        assertEquals(-10, translationY(view.getInAnimation(), false), 0.01);
        assertEquals(10, translationY(view.getOutAnimation(), true), 0.01);

        view.setNumber(3);
        // The order of the two children is not asserted here, only that the new number is among
        // them.
        assertTrue(shown(view).contains("3"));
        // A smaller number reverses both directions.
        assertEquals(10, translationY(view.getInAnimation(), false), 0.01);
        assertEquals(-10, translationY(view.getOutAnimation(), true), 0.01);
    }

    @Test
    public void numberPickerStepsWithinItsBounds() {
        // The picker starts at 5 within 0 to 10. Child 0 is the minus button, child 1 the number
        // text and child 2 the plus button, as the clicks and enabled states below show.
        NumberPicker picker = new NumberPicker(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.number_picker_start, "5").addAttribute(R.attr.number_picker_max, "10")
                .addAttribute(R.attr.number_picker_min, "0").build());
        activity.setContentView(picker);
        picker.setOnNumberChangeListener(heard::add);
        TextView number = (TextView) picker.getChildAt(1);
        picker.getChildAt(2).performClick();
        assertEquals("6", number.getText().toString());
        // A click notifies the listener with the new value.
        assertEquals("[6]", heard.toString());

        picker.setNumber(10);
        picker.getChildAt(2).performClick();
        assertEquals("10", number.getText().toString());
        // At the maximum a plus click changes nothing and the plus button is disabled.
        // setNumber(99) clamps to 10 and, like every setNumber here, does not notify.
        assertFalse(picker.getChildAt(2).isEnabled());
        picker.setNumber(99);
        assertEquals("10", number.getText().toString());
        assertEquals("[6]", heard.toString());

        picker.setNumber(-3);
        // -3 clamps to the minimum 0, which disables minus and re-enables plus.
        assertEquals("0", number.getText().toString());
        assertFalse(picker.getChildAt(0).isEnabled());
        assertTrue(picker.getChildAt(2).isEnabled());
    }

    @Test
    public void textWithFontShowsHtmlWithAsciiBrackets() {
        TextViewWithFont view = new TextViewWithFont(activity, Robolectric.buildAttributeSet().build());
        view.setText("（注）<b>重点</b>");
        Spanned text = (Spanned) view.getText();
        // Full-width brackets become ASCII ones and the HTML tags are parsed, so the bold span
        // starts at index 3, just after the three-character bracketed prefix.
        assertEquals("(注)重点", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(3, text.getSpanStart(bold));
        assertFalse(view.getIncludeFontPadding());
    }
}
