/*
 * Static helpers that convert between yyyyMMdd strings, Date and Calendar, and that move a
 * Calendar to the first day of its month or to the Monday of its week. Every method first calls
 * PatchProxy.proxy with the shared changeQuickRedirect, and when the result reports isSupported it
 * returns that result instead of running its own body. The methods that shift a Calendar change
 * the passed instance in place. Each parse or format builds its own SimpleDateFormat, and parse
 * failures are printed rather than thrown.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//日历工具类
public class CalendarUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with the call's arguments,
     * their types and the return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When non-null, getSelectedCalendar takes its date from this yyyyMMdd string instead of the
     * current time.
     */
    private static String dateString;


    // determine this date by dateString, otherwise by system
    public static Calendar getSelectedCalendar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2922, new Class[0], Calendar.class);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        if (dateString == null) {
            return Calendar.getInstance();
        } else {
            // Parsing is lenient by default, so out-of-range fields roll over: day 32 of a month
            // lands in the following month.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            try {
                // On a ParseException the calendar keeps the current time from getInstance.
                calendar.setTime(dateFormat.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return calendar;
        }
    }

    public static void setFirstDayOfMonth(Calendar firstDayOfMonth) {
        if (PatchProxy.proxy(new Object[]{firstDayOfMonth}, null, changeQuickRedirect, true, 2923, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the day field changes, so year, month and time of day stay as they were.
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        // forces the calendar to recompute its fields
        firstDayOfMonth.getTimeInMillis();
    }

    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the offset is 0 for Monday (2+5)%7, 2 for
     * Wednesday (4+5)%7 and 6 for Sunday (1+5)%7.
     */
    public static void setMonday(Calendar monday) {
        if (PatchProxy.proxy(new Object[]{monday}, null, changeQuickRedirect, true, 2924, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Moves back to the Monday of the Monday-based week, whatever getFirstDayOfWeek is.
        // Sunday 10 March moves back to Monday 4 March.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // forces the calendar to recompute its fields
        monday.getTimeInMillis();
    }

    public static void copyDate(Calendar fromCal, Calendar toCal) {
        if (PatchProxy.proxy(new Object[]{fromCal, toCal}, null, changeQuickRedirect, true, 2925, new Class[]{Calendar.class, Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only year, month and day are copied, so toCal keeps its own hour, minute and second.
        toCal.set(fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH),
                fromCal.get(Calendar.DAY_OF_MONTH));
        // forces the calendar to recompute its fields
        toCal.getTimeInMillis();
    }

    public static String formatDate(Date date) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 2927, new Class[]{Date.class}, String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(date);
    }

    // date and calendar convert
    public static Calendar parseCalendar(String date) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 2928, new Class[]{String.class}, Calendar.class);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar selectedCalendar = Calendar.getInstance();
        try {
            // If the string fails to parse, this returns the current time rather than failing.
            selectedCalendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return selectedCalendar;
    }

    /**
     * Unlike parseCalendar, a failed parse returns null here, so callers must check for it.
     */
    public static Date parseDate(String date) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 2929, new Class[]{String.class}, Date.class);
        if (proxyResult.isSupported) return (Date) proxyResult.result;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date selectedDate = null;
        try {
            selectedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return selectedDate;
    }
}
