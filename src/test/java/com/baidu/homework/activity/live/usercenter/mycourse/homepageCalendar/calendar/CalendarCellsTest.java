/*
 * Checks the calendar's date helpers and one day cell. CalendarUtils turns yyyyMMdd keys into
 * dates and back, falling back to null or to now on bad input, and moves calendars to the first of
 * the month or to the Monday of their week. The DayView test sets a date, then toggles the course
 * dot, selection, theme and disabled state, reading the cell's views after each step.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarCellsTest {
    @Test
    public void dateKeysConvertBothWays() {
        Calendar march7 = new GregorianCalendar(2024, Calendar.MARCH, 7);
        assertEquals("20240307", CalendarUtils.formatDate(march7.getTime()));
        assertEquals(march7.getTime(), CalendarUtils.parseDate("20240307"));
        assertNull(CalendarUtils.parseDate("abc"));
        // An unparseable key gives a calendar at the current time, checked to within five seconds.
        assertTrue(Math.abs(CalendarUtils.parseCalendar("abc").getTimeInMillis() - System.currentTimeMillis()) < 5000);
        Calendar march15 = new GregorianCalendar(2024, Calendar.MARCH, 15);
        CalendarUtils.setFirstDayOfMonth(march15);
        // Moves the calendar to the first of its own month.
        assertEquals(1, march15.get(Calendar.DAY_OF_MONTH));
        // a Sunday belongs to the week from the Monday before
        Calendar sunday = CalendarUtils.parseCalendar("20240310");
        CalendarUtils.setMonday(sunday);
        assertEquals("20240304", CalendarUtils.formatDate(sunday.getTime()));
    }

    @Test
    public void dayCellShowsItsDaySelectionAndCourseDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayView day = new DayView(activity);
        TextView text = day.findViewById(R.id.tv_calendar_day);
        ImageView background = day.findViewById(R.id.recycle_img_calendar_day);
        View dot = day.findViewById(R.id.img_calendar_coursestatus);
        day.setTimeRange(new GregorianCalendar(2024, Calendar.MARCH, 7));
        day.setDay(true, true);
        // setDay(true, true) shows the day number and makes the cell's key the full date.
        assertEquals("7 20240307", text.getText() + " " + day.getDateKey());
        day.setDayCourseStatus(true);
        day.setSelect(true);
        // Selected: background shown, text ff4cc760, dot hidden even though the day has a course.
        assertEquals(View.VISIBLE + " ff4cc760 " + View.GONE, background.getVisibility() + " " + Integer.toHexString(text.getCurrentTextColor()) + " " + dot.getVisibility());
        day.setSelect(false);
        // Unselected: background gone, white text, and the course dot is visible.
        assertEquals(View.GONE + " ffffffff " + View.VISIBLE, background.getVisibility() + " " + Integer.toHexString(text.getCurrentTextColor()) + " " + dot.getVisibility());
        day.setTheme("#000000", "#FF0000", "", "#00FF00");
        // After setTheme the background is still the calendar_bg_selected resource.
        assertEquals(R.drawable.calendar_bg_selected, shadowOf(background.getDrawable()).getCreatedFromResId());
        day.setTodayText();
        String today = text.getText().toString();
        day.setDay(false, false);
        // After setTodayText the cell reads 今; setDay(false, false) empties the text and disables
        // the cell.
        assertEquals("今  false", today + " " + text.getText() + " " + day.isEnabled());
    }
}
