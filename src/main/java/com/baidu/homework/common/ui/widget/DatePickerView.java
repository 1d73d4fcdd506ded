/*
 * Shows three NumberPickerView wheels for year, month and day, and keeps the day range (and the
 * month range, when maxCalendar is set) in step with the other wheels. A caller passes a Calendar
 * to setDate, which applies the colours and then runs updateDate, updatePickers and the per-wheel
 * updaters; each updater ends in setupPicker, which sets the range, the labels and the selection.
 * When the user scrolls, the change comes back through onValueChange, which rebuilds the dependent
 * wheels with animation. The year range runs from minYear to the year current when the class
 * loaded. The label arrays are built once and shared by every later call. Each method first calls
 * PatchProxy and skips its own body when the result reports isSupported.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.R;

import java.util.Calendar;

/**
 * 日历控件(年，月，日选择)
 */
public class DatePickerView extends LinearLayout implements NumberPickerView.OnValueChangeListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call's result reports
     * isSupported, the method returns at once (with that result, if it has one) instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int minYear = 1990;
    /**
     * Read once when the class loads, so the top of the year wheel stays fixed for the life of the
     * process.
     */
    private static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Number of year labels: one for each year from minYear to currentYear, both included.
     */
    private static final int yearCount = currentYear - minYear + 1;

    private NumberPickerView yearPicker;
    private NumberPickerView monthPicker;
    private NumberPickerView dayPicker;

    /**
     * Colour for the selected entry and the hint text; readAttributes may override it, and setDate
     * pushes it to the wheels.
     */
    private int themeColor = 0xFF3388FF;
    private int normalColor = 0xFF555555;

    /**
     * When false, setupPicker always jumps with setValue and never scrolls, whatever the caller
     * asks.
     */
    private boolean smoothScroll = true;

    /**
     * Label arrays, built lazily by initDisplayedValues and reused by every later setupPicker
     * call.
     */
    private String[] years;
    private String[] months;
    private String[] days;

    /**
     * Optional upper bound for the month and day wheels; every check treats null as no bound and
     * falls back to the full range of 1 to 12 or to the month's length.
     */
    private Calendar maxCalendar;

    public DatePickerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Attributes are read before initView, but the colours they set reach the wheels only when
     * setDate runs.
     */
    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires all three wheels to onValueChange; the year
     * wheel does not wrap, so scrolling past currentYear cannot jump back to minYear.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8564, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        View rootView = inflate(context, R.layout.view_calendar, this);
        yearPicker = (NumberPickerView) rootView.findViewById(R.id.picker_year);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker = (NumberPickerView) rootView.findViewById(R.id.picker_month);
        dayPicker = (NumberPickerView) rootView.findViewById(R.id.picker_day);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
    }

    /**
     * Scans only the attributes actually present in the XML; a null AttributeSet leaves the field
     * defaults in place.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 8565, new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            // Indices are positions in R.styleable.DatePickerView: 2 sets smoothScroll, 0 the
            // theme colour and 1 the normal colour.
            if (index == 2) {
                smoothScroll = typedArray.getBoolean(index, true);
            } else if (index == 0) {
                themeColor = typedArray.getColor(index, 0xFF3388FF);
            }
            if (index == 1) {
                normalColor = typedArray.getColor(index, 0xFF555555);
            }
        }
        // The TypedArray is recycled after the last read, as the Android API requires.
        typedArray.recycle();
    }

    /**
     * 设置日期
     *
     * @param calendar
     */
    public void setDate(Calendar calendar) {
        if (PatchProxy.proxy(new Object[]{calendar}, this, changeQuickRedirect, false, 8567, new Class[]{Calendar.class}, void.class).isSupported) {
            return;
        }
        // Colours are applied here rather than in the constructors, so values read from attributes
        // take effect on the first setDate.
        setColor(themeColor, normalColor);

        // refresh is false, so the wheels jump straight to the date without a scroll animation.
        updateDate(calendar, false);

    }

    /**
     * 更新日期
     *
     * @param calendar 当前日期
     * @param refresh  是否需要滚动
     */
    private void updateDate(Calendar calendar, boolean refresh) {
        if (PatchProxy.proxy(new Object[]{calendar, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8569, new Class[]{Calendar.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A null calendar falls back to the current date and time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // A year outside minYear to currentYear is clamped, and the caller's calendar is changed
        // in place.
        if (!isInRange(calendar, minYear, currentYear)) {
            calendar = clampCalendar(calendar, minYear, currentYear);
        }
        updatePickers(calendar, refresh);
    }

    /**
     * 按传进来的年份 规划传进来的calendar
     *
     * @param calendar   当前日期
     * @param yearMin    设置的最小年份
     * @param yearMax    设置的最大年份
     * @return
     */
    private Calendar clampCalendar(Calendar calendar, int yearMin, int yearMax) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{calendar, new Integer(yearMin), new Integer(yearMax)}, this, changeQuickRedirect, false, 8570, new Class[]{Calendar.class, int.class, int.class}, Calendar.class);
        if (result.isSupported) {
            return (Calendar) result.result;
        }
        // A year below the range becomes January 1 of yearMin, and a year above it becomes
        // December 31 of yearMax; a year within the range is returned unchanged.
        int selectYear = calendar.get(Calendar.YEAR);
        if (selectYear < yearMin) {
            calendar.set(Calendar.YEAR, yearMin);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (selectYear > yearMax) {
            calendar.set(Calendar.YEAR, yearMax);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            // getDaysInMonth(yearMax, 12) gives 31, so the result is the last day of December.
            calendar.set(Calendar.DAY_OF_MONTH, getDaysInMonth(yearMax, 12));
        }
        return calendar;
    }

    /**
     * 设置选中颜色 与 未选中颜色
     *
     * @param themeColor  选中颜色
     * @param normalColor 未选中颜色
     */
    public void setColor(int themeColor, int normalColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(themeColor), new Integer(normalColor)}, this, changeQuickRedirect, false, 8571, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        setThemeColor(themeColor);
        setNormalColor(normalColor);
    }

    /**
     * 设置选中颜色
     *
     * @param themeColor
     */
    public void setThemeColor(int themeColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(themeColor)}, this, changeQuickRedirect, false, 8572, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // On each wheel the selected text and the hint text share the theme colour.
        yearPicker.setSelectedTextColor(themeColor);
        yearPicker.setHintTextColor(themeColor);
        monthPicker.setSelectedTextColor(themeColor);
        monthPicker.setHintTextColor(themeColor);
        dayPicker.setSelectedTextColor(themeColor);
        dayPicker.setHintTextColor(themeColor);
    }

    /**
     * 设置未选中颜色
     *
     * @param normalColor
     */
    public void setNormalColor(int normalColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(normalColor)}, this, changeQuickRedirect, false, 8573, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        yearPicker.setNormalTextColor(normalColor);
        monthPicker.setNormalTextColor(normalColor);
        dayPicker.setNormalTextColor(normalColor);
    }

    /**
     * 更新年，月，日
     *
     * @param calendar
     * @param animated 是否需要滚动动画
     */
    private void updatePickers(Calendar calendar, boolean animated) {
        if (PatchProxy.proxy(new Object[]{calendar, new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8574, new Class[]{Calendar.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The label arrays must exist before any wheel is set up, because setupPicker throws on a
        // null array.
        initDisplayedValues();
        // Each updater reads its own field from the same calendar, so the wheels end on that
        // calendar's year, month and day.
        updateYearPicker(calendar, animated);
        updateMonthPicker(calendar, animated);
        updateDayPicker(calendar, animated);
    }

    /**
     * 初始化年，月，日显示的内容（标尺）
     */
    private void initDisplayedValues() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8575, new Class[0], void.class).isSupported) {
            return;
        }
        // Built only on the first call; later calls keep the arrays. Index i shows i + minYear, so
        // index 0 is "1990".
        if (years == null) {
            years = new String[yearCount];
            for (int i = 0; i < yearCount; i++) {
                years[i] = String.valueOf(i + minYear);
            }
        }

        // Labels "1" to "12" match the month wheel's 1-based values, so value v shows entry v - 1.
        if (months == null) {
            months = new String[12];
            for (int i = 0; i < 12; i++) {
                months[i] = String.valueOf(i + 1);
            }
        }

        // Thirty-one entries cover the longest month; shorter months use a smaller max over the
        // same array.
        if (days == null) {
            days = new String[31];
            for (int i = 0; i < 31; i++) {
                days[i] = String.valueOf(i + 1);
            }
        }
    }

    /**
     * 更新年份滚轮
     *
     * @param calendar
     * @param animated 是否需要滚动动画
     */
    private void updateYearPicker(Calendar calendar, boolean animated) {
        if (PatchProxy.proxy(new Object[]{calendar, new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8576, new Class[]{Calendar.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The year wheel's value is the year itself, within minYear to currentYear.
        int year = calendar.get(Calendar.YEAR);
        setupPicker(yearPicker, year, minYear, currentYear, years, false, animated);
    }

    /**
     * 更新月份滚轮
     *
     * @param calendar
     * @param animated 是否需要滚动动画
     */
    private void updateMonthPicker(Calendar calendar, boolean animated) {
        if (PatchProxy.proxy(new Object[]{calendar, new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8577, new Class[]{Calendar.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Without a maxCalendar in the same year, the month range is the full 1 to 12.
        int maxMonth = maxCalendar == null || calendar.get(Calendar.YEAR) != maxCalendar.get(Calendar.YEAR) ? 12 : maxCalendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, hence the + 1; the result is then capped at maxMonth.
        int selectedMonth = Math.min(calendar.get(Calendar.MONTH) + 1, maxMonth);
        setupPicker(monthPicker, selectedMonth, 1, maxMonth, months, false, animated);
    }

    /**
     * 更新日期滚轮
     *
     * @param calendar
     * @param animated 是否需要滚动动画
     */
    private void updateDayPicker(Calendar calendar, boolean animated) {
        if (PatchProxy.proxy(new Object[]{calendar, new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8578, new Class[]{Calendar.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The day range is the length of the calendar's month, unless maxCalendar falls in the
        // same year and month; in that case maxCalendar's day is the upper bound.
        int maxDay = maxCalendar == null || calendar.get(Calendar.YEAR) != maxCalendar.get(Calendar.YEAR) || calendar.get(Calendar.MONTH) != maxCalendar.get(Calendar.MONTH)
                ? getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
                : maxCalendar.get(Calendar.DAY_OF_MONTH);
        // The day is not capped here; with no bound, a calendar's day always fits its own month's
        // length.
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        String[] strings = days;
        // The hint label is set again on every update.
        dayPicker.setHintText("日");
        setupPicker(dayPicker, selectedDay, 1, maxDay, strings, false, animated);
    }

    /**
     * 设置滚轮
     *
     * @param picker             滚轮对象
     * @param selectedValue      选择的值
     * @param newMinValue        最小
     * @param newMaxValue        最大
     * @param newDisplayedVales  标尺显示的值
     * @param needRespond        平滑滚动时传给滚轮的标志
     * @param animated           是否需要滚动动画
     */
    private void setupPicker(NumberPickerView picker, int selectedValue, int newMinValue, int newMaxValue, String[] newDisplayedVales, boolean needRespond, boolean animated) {
        if (PatchProxy.proxy(new Object[]{picker, new Integer(selectedValue), new Integer(newMinValue), new Integer(newMaxValue), newDisplayedVales, new Byte(needRespond ? (byte) 1 : (byte) 0), new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8579, new Class[]{NumberPickerView.class, int.class, int.class, int.class, String[].class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The array must cover every value from newMinValue to newMaxValue. For example, days (31
        // entries) with the range 1 to 30 passes, since 31 >= 30.
        if (newDisplayedVales == null) {
            throw new IllegalArgumentException("newDisplayedVales should not be null.");
        }
        if (newDisplayedVales.length == 0) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be 0.");
        }

        int newSpan = newMaxValue - newMinValue + 1;
        if (newDisplayedVales.length < newSpan) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be less than newSpan.");
        }

        // The old range and the old centre are read before any change; the centre becomes the
        // start point of a smooth scroll.
        int oldMinValue = picker.getMinValue();
        int oldMaxValue = picker.getMaxValue();

        int oldSpan = oldMaxValue - oldMinValue + 1;
        int oldCenterValue = picker.getValue();
        picker.setMinValue(newMinValue);
        // When the span grows, the labels are installed before the larger max; when it shrinks,
        // the max is lowered first. Either way, at no step does the range cover more entries than
        // the label array in place.
        if (newSpan > oldSpan) {
            picker.setDisplayedValues(newDisplayedVales);
            picker.setMaxValue(newMaxValue);
        } else {
            picker.setMaxValue(newMaxValue);
            picker.setDisplayedValues(newDisplayedVales);
        }

        // Animation needs both the smoothScroll flag and the caller's request. The scroll starts
        // at the old value, raised to newMinValue if it now lies below the range, ends on
        // selectedValue, and passes needRespond through.
        if (smoothScroll && animated) {
            picker.smoothScrollToValue(oldCenterValue < newMinValue ? newMinValue : oldCenterValue, selectedValue, needRespond);
        } else {
            // Otherwise the wheel jumps directly to the value.
            picker.setValue(selectedValue);
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (PatchProxy.proxy(new Object[]{picker, new Integer(oldVal), new Integer(newVal)}, this, changeQuickRedirect, false, 8580, new Class[]{NumberPickerView.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Changes on the day wheel need no follow-up, so only year and month changes are handled.
        if (picker == null) {
            return;
        }
        if (picker == yearPicker) {
            onYearChanged(oldVal, newVal);
        } else if (picker == monthPicker) {
            // The month event carries no year, so the year is taken from the year wheel.
            int year = yearPicker.getValue();
            onMonthChanged(year, oldVal, newVal);
        }

    }

    private void onYearChanged(int oldYear, int newYear) {
        if (PatchProxy.proxy(new Object[]{new Integer(oldYear), new Integer(newYear)}, this, changeQuickRedirect, false, 8581, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Month and day are read before either wheel changes, so they hold the selection made
        // under the old year.
        int oldMonth = monthPicker.getValue();
        int oldDay = dayPicker.getValue();
        int newMonth;
        // If the new year is maxCalendar's year, the month wheel is capped at maxCalendar's month.
        // If the kept month equals that month, the day wheel is capped as well and the method
        // stops.
        if (maxCalendar != null && newYear == maxCalendar.get(Calendar.YEAR)) {
            int maxMonth = maxCalendar.get(Calendar.MONTH);
            newMonth = Math.min(maxMonth, oldMonth);
            setupPicker(monthPicker, newMonth, 1, maxMonth, months, true, true);
            if (newMonth == maxCalendar.get(Calendar.MONTH)) {
                int maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
                int newDay = Math.min(maxDay, oldDay);
                setupPicker(dayPicker, newDay, 1, maxDay, days, true, true);
                return;
            }
        } else {
            // Otherwise the month wheel gets the full range of 1 to 12 and keeps its month.
            setupPicker(monthPicker, oldMonth, 1, 12, months, true, true);
            newMonth = oldMonth;
        }

        int oldDaySpan = getDaysInMonth(oldYear, oldMonth);
        int newDaySpan = getDaysInMonth(newYear, newMonth);
        // The day wheel is rebuilt only when the month's length differs between the two years. For
        // February 29 moving from a leap year to a common year, the spans are 29 and 28, so the
        // day becomes 28 and the wheel becomes 1 to 28.
        if (oldDaySpan == newDaySpan) {
            return;
        }

        // A day that still fits the new month is kept; a larger one becomes the month's last day.
        int newDay = oldDay <= newDaySpan ? oldDay : newDaySpan;
        setupPicker(dayPicker, newDay, 1, newDaySpan, days, true, true);
    }

    private void onMonthChanged(int newYear, int oldMonth, int newMonth) {
        if (PatchProxy.proxy(new Object[]{new Integer(newYear), new Integer(oldMonth), new Integer(newMonth)}, this, changeQuickRedirect, false, 8582, new Class[]{int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        int oldDay = dayPicker.getValue();

        // If the new month is maxCalendar's month in its year, the day wheel is capped at
        // maxCalendar's day and the length comparison is skipped.
        if (maxCalendar != null && newYear == maxCalendar.get(Calendar.YEAR) && newMonth == maxCalendar.get(Calendar.MONTH)) {
            int maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
            int newDay = Math.min(maxDay, oldDay);
            setupPicker(dayPicker, newDay, 1, maxDay, days, true, true);
            return;
        }

        // Both lengths use the same year. From January to April the span goes from 31 to 30, so
        // day 31 becomes 30; from January to March (31 and 31) the day wheel is left alone.
        int oldDaySpan = getDaysInMonth(newYear, oldMonth);
        int newDaySpan = getDaysInMonth(newYear, newMonth);
        if (oldDaySpan == newDaySpan) {
            return;
        }

        int newDay = oldDay <= newDaySpan ? oldDay : newDaySpan;
        setupPicker(dayPicker, newDay, 1, newDaySpan, days, true, true);
    }

    private boolean isInRange(Calendar calendar, int minYear, int maxYear) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{calendar, new Integer(minYear), new Integer(maxYear)}, this, changeQuickRedirect, false, 8583, new Class[]{Calendar.class, int.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the year is compared, with both bounds included.
        int year = calendar.get(Calendar.YEAR);
        return minYear <= year && year <= maxYear;
    }

    /**
     * 设置年份滚轮的可见性
     *
     * @param visibility
     */
    public void setNumberPickerYearVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8584, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setNumberPickerVisibility(yearPicker, visibility);
    }

    /**
     * 设置月份滚轮的可见性
     *
     * @param visibility
     */
    public void setNumberPickerMonthVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8585, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setNumberPickerVisibility(monthPicker, visibility);
    }

    /**
     * 设置日期滚轮的可见性
     *
     * @param visibility
     */
    public void setNumberPickerDayVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8586, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setNumberPickerVisibility(dayPicker, visibility);
    }

    /**
     * 设置滚轮的可见性
     *
     * @param picker
     * @param visibility
     */
    public void setNumberPickerVisibility(NumberPickerView picker, int visibility) {
        if (PatchProxy.proxy(new Object[]{picker, new Integer(visibility)}, this, changeQuickRedirect, false, 8587, new Class[]{NumberPickerView.class, int.class}, void.class).isSupported) {
            return;
        }
        // An unchanged visibility returns early; any value other than GONE, VISIBLE or INVISIBLE
        // is ignored.
        if (picker.getVisibility() == visibility) {
            return;
        }
        if (visibility == View.GONE) {
            picker.setVisibility(visibility);
        } else if (visibility == View.VISIBLE) {
            picker.setVisibility(visibility);
        } else if (visibility == View.INVISIBLE) {
            picker.setVisibility(visibility);
        }
    }

    /**
     * 获取选中的日期
     *
     * @return
     */
    public SelectedDate getSelectedDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8588, new Class[0], SelectedDate.class);
        if (result.isSupported) {
            return (SelectedDate) result.result;
        }
        // Values come straight from the wheels, so month is 1 to 12, not Calendar's 0-based month.
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        return new SelectedDate(year, month, day);
    }

    /**
     * Takes a 1-based month. calendar.set(year, month, 0) reads it as a 0-based index, which is
     * the following month, and day 0 rolls back to the last day of the requested month. For
     * February, set(y, 2, 0) means March 0, the end of February: 29 in a leap year, 28 otherwise.
     * For December it rolls from January 0 of the next year back to 31.
     */
    public static int getDaysInMonth(int year, int month) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month)}, null, changeQuickRedirect, true, 8589, new Class[]{int.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 0);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Holds the three wheel values as read, with a 1-based month.
     */
    public static class SelectedDate {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int year;
        public int month;
        public int day;

        public SelectedDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Starts from the current instant, so the time of day is that of the call; month - 1
         * converts back to Calendar's 0-based month.
         */
        public Calendar toCalendar() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8591, new Class[0], Calendar.class);
            if (result.isSupported) {
                return (Calendar) result.result;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            return calendar;
        }
    }

    /**
     * Applies the same divider colour to all three wheels.
     */
    public void setDividerColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 8590, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        dayPicker.setDividerColor(color);
        monthPicker.setDividerColor(color);
        yearPicker.setDividerColor(color);
    }

}
