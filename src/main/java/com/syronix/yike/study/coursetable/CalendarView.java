/*
 * Shows a scrollable month calendar: each ViewPager page is a Monday-first GridView of day cells,
 * and it marks the selected day, the base day and days that have courses. setCalendarData must run
 * first; it stores the base date, the initial selection and that month's course dates, then builds
 * the page adapter and hooks page changes. The per-page DayGridAdapters read the view's shared
 * state (the selected date and the course dates keyed by "yyyy-MM") back through one
 * CalendarDelegate. When a page is selected, its month's course dates are fetched over the network
 * if not yet cached, and that page's grid is redrawn. Listeners hear about date selection, month
 * changes and the bottom offset for months shorter than six rows.
 */
package com.syronix.yike.study.coursetable;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.TimeUtils;
import com.baidu.homework.livecommon.logreport.NetLogReporter;
import com.baidu.homework.livecommon.data.LiveCommonInfo;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.coursetable.model.MonthTimeTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历控件
 * 主要实现 按月左右滑动功能
 */
public class CalendarView extends SwipeDisableWrapMaxHeightViewPager {
    Context context;

    public CalendarView(Context context) {
        super(context);
        this.context = context;
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Two-way lookup between Calendar month indexes 0-11 and the two-digit names "01"-"12", filled
     * by the static initializer; formatDate and parseDate go through it.
     */
    public static Map<String, Integer> monthIndexByName = new HashMap<>();
    public static Map<Integer, String> monthNameByIndex = new HashMap<>();
    /**
     * Page count and base-month page, shared by all instances; 5 and 12 hold only until the first
     * ViewPagerAdapter is constructed.
     */
    static int currentPosition = 5;
    static int pageCount = 12;

    static {
        //初始化monthIndex xxxx-01 -> index0, xxxx-05 -> index4
        initMonthIndexes();
        initMonthNames();
    }

    /**
     * Base date from setCalendarData; it sets where the base page sits, and the delegate's
     * getToday reads its day.
     */
    Calendar calendar;
    public MonthCourseListener monthCourseListener;

    // 选中日期，默认为今天
    String selectedDate = "";
    // 所有有课的日期
    Map<String, List<String>> courseDatesByMonth = new HashMap<>();
    /**
     * Height in px of one calendar row; stays 0 until updateRowHeight runs, and dispatchBottomMove
     * sends it as the bottom offset.
     */
    private int rowHeight = 0;

    /**
     * @param cal：              CalendarView起始日期
     * @param courseDateString 当月有课的日期
     */
    public void setCalendarData(Calendar cal, List<String> courseDateString) {
        // Sets the base date and selects it, seeds the cache with the base month's course dates,
        // builds the pages and shows the base month.
        this.calendar = cal;
        // 选中默认日期
        selectedDate = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // A day of -1 drops the day part, giving the "yyyy-MM" key used throughout
        // courseDatesByMonth.
        String firstDay = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), -1);
        courseDatesByMonth.put(firstDay, courseDateString);
        // The adapter constructor recomputes the static currentPosition and pageCount, so the
        // setCurrentItem below reads the new base page.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(context, cal, calendarDelegate);

        setAdapter(adapter);
        setCurrentItem(currentPosition);
        // Must come before dispatchBottomMove, which would otherwise send a row height of 0.
        updateRowHeight(adapter);
        dispatchBottomMove(adapter.getMonthCalendar(currentPosition), false);
        // Each call adds one more listener; the pager keeps earlier ones.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //加载对应月份的日期数据
                Calendar calendar = adapter.getMonthCalendar(position);
                // The month Calendar of a page is always the 1st of its month, so the key is that
                // page's "yyyy-MM".
                String monthTime = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), -1);
                if (statusListener != null) {
                    statusListener.onMonthChanged(monthTime);
                }
                dispatchBottomMove(calendar, true);
                loadMonthCourses(position, monthTime);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives the page at position course-date dots: on a cache miss it requests the month from the
     * server and redraws that page when the reply arrives; on a hit it redraws at once. A page
     * never instantiated has no grid adapter, so it is only redrawn when it is created later.
     */
    private void loadMonthCourses(final int position, final String monthKey) {
        //如果该月份的课程小圆点数据为空，加载
        if (!courseDatesByMonth.containsKey(monthKey)) {
            // Start time for NetLogReporter, so a failed request is reported with its duration.
            final long startTime = TimeUtils.now();
            final InputBase base = MonthTimeTable.Input.buildInput(monthKey);
            LiveCommonInfo.request(context, base,
                    new NetRequest.ResponseListener<MonthTimeTable>() {
                        @Override
                        public void onResponse(MonthTimeTable response) {
                            // Copies the reply's list into a new list before caching it under the
                            // month key.
                            List<String> courseDates = new ArrayList<String>();
                            courseDates.addAll(response.classDateList);
                            courseDatesByMonth.put(monthKey, courseDates);

                            // Uses the position captured at request time; by the time the reply
                            // arrives the user may have moved to another page.
                            if (((ViewPagerAdapter) getAdapter()).getMonthAdapter(position) != null) {
                                ((ViewPagerAdapter) getAdapter()).getMonthAdapter(position).notifyDataSetChanged();
                            }
                        }
                    },
                    new NetRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            // On failure nothing is cached, so the next time the month is selected
                            // it is requested again.
                            NetLogReporter.reportError(base.toString(), error, startTime);
                            MyCourseTableActivity.logger.log("loadMonthData", "小红点加载失败，e:" + error.toString());
                        }
                    });
        } else {
            //如果有小圆点数据 直接刷新
            if (((ViewPagerAdapter) getAdapter()).getMonthAdapter(position) != null) {
                ((ViewPagerAdapter) getAdapter()).getMonthAdapter(position).notifyDataSetChanged();
            }
        }
    }

    /**
     * Works out how many week rows the month needs and tells moveBottomListener to shift by one
     * row when there are fewer than six; animation is false on first display and true on page
     * swipes.
     */
    void dispatchBottomMove(final Calendar calendarFirstDay, boolean animation) {
        if (moveBottomListener != null) {
            int bottomHeight = 0;
            // Number of blank cells before the 1st in a Monday-first row, 0-6.
            int firstWeekend = CalendarView.mondayFirstIndex(calendarFirstDay.get(Calendar.DAY_OF_WEEK));
            int day = calendarFirstDay.getActualMaximum(Calendar.DATE);
            // Rounds up to whole weeks. A 28-day month starting on Monday: (0 + 28) / 7 = 4 rows,
            // so the offset is rowHeight; a 31-day month starting on Sunday: 6 + 31 = 37, which
            // gives 5 with a remainder, so 6 rows and an offset of 0.
            int weekCount = (firstWeekend + day) % 7 == 0 ? (firstWeekend + day) / 7 : (firstWeekend + day) / 7 + 1;
            //不足6行时，底部偏移一行的高度
            if (weekCount != 6) {
                bottomHeight = rowHeight;
            }
            moveBottomListener.onBottomMove(bottomHeight, animation);
        }
    }

    /**
     * The single bridge every DayGridAdapter uses to read and change this view's selection and
     * cached course dates.
     */
    private CalendarDelegate calendarDelegate = new CalendarDelegate() {
        @Override
        public String getToday() {
            // "Today" is the base date passed to setCalendarData, not the device clock; that day's
            // cell shows "今".
            return formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }

        @Override
        public String getSelectedDate() {
            return selectedDate;
        }

        @Override
        public List<String> getCourseDates(String monthTime) {
            return courseDatesByMonth.get(monthTime);
        }

        @Override
        public void setSelectedDate(String dateString) {
            selectedDate = dateString;
            if (statusListener != null) {
                statusListener.onDateSelected(dateString);
            }
        }

    };

    private void updateRowHeight(ViewPagerAdapter adapter) {
        // Row height is a fixed 40dp, the bottom offset for months with fewer than 6 rows; the
        // pager is kept six rows high so that offset never covers a day.
        rowHeight = DensityUtil.dp2px(40);
        setMinimumHeight(6 * rowHeight);
    }

    /**
     * 通过一个日期对象选中日历
     */
    public boolean selectCalendarDate(Calendar cal) {
        // Goes to the month of cal and selects its day; returns false, leaving page and selection
        // unchanged, when that month falls outside the pages.
        String calendarStr = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        int[] ymd = parseDate(calendarStr);
        int[] selectData = parseDate(selectedDate);
        // First finds the page of the currently selected month: base page plus the month distance
        // from the base date to the selection.
        int newPosition = currentPosition + (selectData[0] - calendar.get(Calendar.YEAR)) * 12 + selectData[1] - calendar.get(Calendar.MONTH);
        String newMonth = "";
        //如果不在同一个月
        if (ymd[0] != selectData[0] || ymd[1] != selectData[1]) {
            int tempMonth = ymd[1];
            if (ymd[0] > selectData[0]) {
                tempMonth += (ymd[0] - selectData[0]) * 12;
            } else if (ymd[0] < selectData[0]) {
                tempMonth -= (selectData[0] - ymd[0]) * 12;
            }
            // The page offset is the month difference from the selected date, counted from the
            // page of the selected month. Selected 2023-11 (index 10), target
            // 2024-02 (index 1): 1 + 12 - 10 = 3 pages forward.
            newPosition += tempMonth - selectData[1];
        }
        //当前不在该月
        if (newPosition != getCurrentItem()) {
            // Target month key for onMonthChanged, e.g. "2024-02".
            newMonth = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), -1);
            // Page bounds run from 0 to pageCount - 1.
            if (newPosition >= 0 && newPosition < pageCount) {
                setCurrentItem(newPosition);
                if (statusListener != null) {
                    statusListener.onMonthChanged(newMonth);
                }
            } else {
                return false;
            }
        }
        // Stored only after the range check, so a rejected date keeps the old selection.
        selectedDate = calendarStr;
        final int targetItem = newPosition;
        // Posted so the redraw and onDateSelected run after this call returns, once the pager has
        // had a chance to create the target page's grid.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getMonthAdapter returns null for a page never instantiated; the exception
                    // lands in the catch block and onDateSelected is then not sent.
                    DayGridAdapter adapter = ((ViewPagerAdapter) getAdapter()).getMonthAdapter(targetItem);
                    adapter.notifyDataSetChanged();

                    if (statusListener != null) {
                        statusListener.onDateSelected(selectedDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Moves to the month of a "yyyy-MM-dd" string and selects it, counting pages from the base
     * date; returns false for a month outside the pages. Unlike selectCalendarDate it sends no
     * onDateSelected.
     */
    public boolean selectDateString(String date) {
        String calendarStr = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int[] ymd = parseDate(date);
        int[] selectData = parseDate(calendarStr);
        // The month difference is counted from the base date, so it starts at the base page.
        int newPosition = currentPosition;
        Calendar c = Calendar.getInstance();
        // Calendar.set fills fields lazily; getTimeInMillis forces it to compute them before c.get
        // is read below.
        c.set(ymd[0], ymd[1], ymd[2]);
        c.getTimeInMillis();
        String newMonth = "";
        //如果不在同一个月
        if (ymd[0] != selectData[0] || ymd[1] != selectData[1]) {
            int tempMonth = ymd[1];
            if (ymd[0] > selectData[0]) {
                tempMonth += (ymd[0] - selectData[0]) * 12;
            } else if (ymd[0] < selectData[0]) {
                tempMonth -= (selectData[0] - ymd[0]) * 12;
            }
            newPosition += tempMonth - selectData[1];
        }
        newMonth = formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), -1);
        // Drops every cached month, including the one seeded by setCalendarData, so course dots
        // are fetched again.
        courseDatesByMonth.clear();

        //当前不在该月
        if (newPosition != getCurrentItem()) {
            if (newPosition >= 0 && newPosition < pageCount) {
                setCurrentItem(newPosition);
                if (statusListener != null) {
                    statusListener.onMonthChanged(newMonth);
                }
            } else {
                return false;
            }
        } else {
            // No page change means onPageSelected will not fire, so the month's course dates are
            // loaded here instead.
            loadMonthCourses(newPosition, newMonth);
        }
        selectedDate = date;

        return true;
    }

    /**
     * Gets the bottom offset in px: 0 for six-row months, rowHeight otherwise.
     */
    public MoveBottomCourseListener moveBottomListener;

    public void setOnMoveBottomCourseListener(MoveBottomCourseListener listener) {
        this.moveBottomListener = listener;
    }

    /**
     * Told of each selection as "yyyy-MM-dd" and each month change as "yyyy-MM".
     */
    public StatusChangedListener statusListener;

    public void setOnStatusChangedListener(StatusChangedListener listener) {
        this.statusListener = listener;
    }

    public void setMonthCourseListener(MonthCourseListener listener) {
        this.monthCourseListener = listener;
    }


    /**
     * Returns to the base month page and selects dateString through the delegate, which also sends
     * onDateSelected.
     */
    public void setCurrentDateItem(String dateString) {
        setCurrentItem(currentPosition);
        DayGridAdapter adapter = ((ViewPagerAdapter) getAdapter()).getMonthAdapter(currentPosition);
        // notifyDataSetChanged only schedules the redraw, so the cells are rebuilt after the
        // selection below has been stored.
        adapter.notifyDataSetChanged();
        calendarDelegate.setSelectedDate(dateString);
    }

    /**
     * Holds one first-of-month Calendar per page and creates a GridView with its own
     * DayGridAdapter for each page the pager shows.
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        private List<Calendar> monthCalendars = new ArrayList<>();
        /**
         * Grid adapters by page position; destroyItem leaves entries in place, so a lookup returns
         * null only for positions never instantiated.
         */
        Map<Integer, DayGridAdapter> monthAdapters = new HashMap<>();
        private Context context;
        private LayoutInflater inflater;
        private CalendarDelegate callback;
        private Calendar baseCalendar;

        public ViewPagerAdapter(Context context, Calendar baseCalendar, CalendarDelegate callback) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.callback = callback;
            this.baseCalendar = baseCalendar;
            // Pages run from December 2015 to twelve months after the base date: pageCount =
            // 14 + month + (year - 2016) * 12, the base month at pageCount - 13. Both fields are
            // static, so every new adapter overwrites the values seen by all CalendarView instances.
            pageCount = 14 + baseCalendar.get(Calendar.MONTH) + (baseCalendar.get(Calendar.YEAR) - 2016) * 12;
            currentPosition = 1 + baseCalendar.get(Calendar.MONTH) + (baseCalendar.get(Calendar.YEAR) - 2016) * 12;
            for (int i = 0; i < pageCount; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(this.baseCalendar.get(Calendar.YEAR), this.baseCalendar.get(Calendar.MONTH),
                        this.baseCalendar.get(Calendar.DAY_OF_MONTH));
                // Moving to the 1st before adding months keeps every entry on the first day, which
                // DayGridAdapter needs to read the month's first weekday.
                calendar.set(Calendar.DATE, 1);
                calendar.add(Calendar.MONTH, i - currentPosition);
                monthCalendars.add(calendar);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView = (GridView) inflater.inflate(R.layout.live_base_course_table_calendar_gridview, null);
            DayGridAdapter gridViewAdapter = new DayGridAdapter(context, monthCalendars.get(position), callback);
            gridView.setAdapter(gridViewAdapter);
            // Replaces any adapter stored earlier for this position, so getMonthAdapter always
            // gives the one on screen now.
            monthAdapters.put(position, gridViewAdapter);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the page's adapter stays in monthAdapters.
            container.removeView((View) object);
        }

        public Calendar getMonthCalendar(int position) {
            return monthCalendars.get(position);
        }

        public DayGridAdapter getMonthAdapter(int position) {
            return monthAdapters.get(position);
        }
    }

    /**
     * @param year
     * @param month  [0-11]
     * @param day    [1-31],无效为-1
     * @return yyyy-MM-dd，day无效时为yyyy-MM
     */
    public static String formatDate(int year, int month, int day) {
        // Builds "yyyy-MM-dd" with a zero-padded day, or "yyyy-MM" when day is 0 or less:
        // formatDate(2024, 2, 5) gives "2024-03-05" and formatDate(2024, 2, -1) gives "2024-03".
        String result = new StringBuilder().append(year).toString();
        // A month outside 0-11 has no entry, and the text "null" is inserted.
        String m = monthNameByIndex.get(month);
        String date = "";
        if (day > 0) {
            date += day < 10 ? "0" : "";
            date += new StringBuilder().append(day).toString();
        }
        result = TextUtils.isEmpty(date) ? result + "-" + m :
                result + "-" + m + "-" + date;
        return result;
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd" in the default time zone.
     */
    public static String formatMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
    }

    /**
     * Turns "yyyy-MM-dd" into {year, month index 0-11, day}; "yyyy-MM" gives only two entries, so
     * callers reading index 2 need the full form.
     */
    public static int[] parseDate(String dateString) {
        String[] ymd = dateString.split("-");
        int[] result = new int[ymd.length];
        result[0] = Integer.valueOf(ymd[0]);
        // A month part outside "01"-"12" has no map entry, and unboxing the missing value throws.
        result[1] = monthIndexByName.get(ymd[1]);
        if (ymd.length > 2) {
            // A leading zero is cut by taking the one digit after it: "05" gives 5.
            if (ymd[2].startsWith("0")) {
                result[2] = Integer.valueOf(ymd[2].substring(1, 2));
            } else {
                result[2] = Integer.valueOf(ymd[2]);
            }
        }
        return result;
    }

    /**
     * Each two-digit month name maps to a Calendar month constant, one less than its number.
     */
    private static void initMonthIndexes() {
        monthIndexByName.put("01", 0);
        monthIndexByName.put("02", 1);
        monthIndexByName.put("03", 2);
        monthIndexByName.put("04", 3);
        monthIndexByName.put("05", 4);
        monthIndexByName.put("06", 5);
        monthIndexByName.put("07", 6);
        monthIndexByName.put("08", 7);
        monthIndexByName.put("09", 8);
        monthIndexByName.put("10", 9);
        monthIndexByName.put("11", 10);
        monthIndexByName.put("12", 11);
    }

    private static void initMonthNames() {
        monthNameByIndex.put(0, "01");
        monthNameByIndex.put(1, "02");
        monthNameByIndex.put(2, "03");
        monthNameByIndex.put(3, "04");
        monthNameByIndex.put(4, "05");
        monthNameByIndex.put(5, "06");
        monthNameByIndex.put(6, "07");
        monthNameByIndex.put(7, "08");
        monthNameByIndex.put(8, "09");
        monthNameByIndex.put(9, "10");
        monthNameByIndex.put(10, "11");
        monthNameByIndex.put(11, "12");
    }

    /**
     * Two-digit name for a Calendar month index; null outside 0-11.
     */
    public static String getMonthName(int month) {
        return monthNameByIndex.get(month);
    }

    /**
     * 星期一开头，转化Calendar.DAY_OF_WEEK, 返回值 0=MON ... 6=SUN
     *
     * @param dayOfWeek
     * @return
     */
    public static int mondayFirstIndex(int dayOfWeek) {
        // Also equals the number of blank cells before the 1st in a Monday-first grid: a month
        // starting on Sunday has 6.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
        }
        // Reached only for values that are not Calendar day-of-week constants.
        return -1;
    }

    /**
     * 适配器、回调、各种无脑类
     */
    public static class DayViewHolder {
        /**
         * Cached through the cell view's tag so recycled cells skip findViewById.
         */
        TextView dayText;
        View dotView;

        DayViewHolder() {
        }
    }

    /**
     * 日历每个item适配器
     */
    public static class DayGridAdapter extends BaseAdapter {
        /**
         * Cell count is leading blanks plus days in the month; no cells follow the last day.
         * monthCalendar must be the 1st of its month.
         */
        private Context context;
        private LayoutInflater inflater;
        private Calendar monthCalendar;
        CalendarDelegate callback;
        private int leadingBlanks;
        private int daysInMonth;
        private int itemCount;

        public DayGridAdapter(Context context, Calendar monthCalendar, CalendarDelegate callback) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.callback = callback;
            this.monthCalendar = monthCalendar;
            this.leadingBlanks = getLeadingBlanks();
            this.daysInMonth = getDaysInMonth();
            // A 30-day month whose 1st is a Wednesday has 2 blanks and 32 cells.
            this.itemCount = leadingBlanks + daysInMonth;
        }


        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.live_base_course_table_calendar_item, parent, false);
                holder = new DayViewHolder();
                holder.dayText = (TextView) convertView.findViewById(R.id.tv_date);
                holder.dotView = convertView.findViewById(R.id.v_dot);
                convertView.setTag(holder);
            } else {
                holder = (DayViewHolder) convertView.getTag();
            }

            // Blank cells give a day of 0 or less: with 2 blanks, position 0 is day -1 and
            // position 2 is day 1.
            final int day = position - leadingBlanks + 1;
            // For blank cells this comes out as "yyyy-MM", which never equals a stored day, so
            // they get no dot or selection.
            final String dateString = formatDate(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH), day);

            /////// 计算日期是否今天/选中 ,并填数据
            if (position < leadingBlanks) {
                // Blank cells are cleared because a recycled view may still show a day.
                holder.dayText.setBackgroundResource(R.drawable.live_senior_calendar_bg_selector);
                holder.dayText.setSelected(false);
                holder.dayText.setText("");
            } else {
                // Matches the base date from setCalendarData; any other day shows its number.
                if (dateString.equals(callback.getToday())) {
                    holder.dayText.setText("今");
                } else {
                    holder.dayText.setText(String.valueOf(day));
                }

                // The selection is a single date string, so only one cell across all months can
                // match it.
                if (callback.getSelectedDate().equals(dateString)) {
                    holder.dayText.setBackgroundResource(R.drawable.live_senior_calendar_bg_selector);
                    holder.dayText.setSelected(true);
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.dayText.setTextColor(Color.parseColor("#666666"));
                    // Course dates are null until the month has been loaded; a null list marks no
                    // day.
                    List<String> courseDates = callback.getCourseDates(formatDate(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH), -1));
                    if (courseDates != null && courseDates.contains(dateString)) {
                        holder.dayText.setBackgroundResource(R.drawable.live_senior_calendar_course_status_selector);
                        String today = callback.getToday().replace("-", "");
                        int date = Integer.parseInt(dateString.replace("-", ""));
                        if (date < Integer.parseInt(today))
                            holder.dayText.setSelected(false);
                        else
                            holder.dayText.setSelected(false);
                    } else {
                        holder.dayText.setBackgroundResource(R.drawable.live_senior_calendar_bg_selector);
                        holder.dayText.setSelected(false);
                    }
                }
            }

            /////// 设置本日期是否有课标记
            List<String> courseDates = callback.getCourseDates(formatDate(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH), -1));

            // The dot is set for blank and day cells alike, so recycled views never keep a stale
            // dot.
            if (courseDates != null && courseDates.contains(dateString)) {
                holder.dotView.setVisibility(View.VISIBLE);
            } else {
                holder.dotView.setVisibility(View.GONE);
            }
            /////////// 设置点击事件
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A blank leading cell is no day.
                    if (day < 1) {
                        return;
                    }
                    // Stores the date in the view and notifies statusListener, then redraws this
                    // month's grid only; other pages keep their old highlight until they are
                    // redrawn.
                    callback.setSelectedDate(dateString);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Calendar.DAY_OF_WEEK of monthCalendar, which is the month's first weekday because the
         * entry is the 1st.
         */
        public int getFirstWeekday() {
            return monthCalendar.get(Calendar.DAY_OF_WEEK);
        }

        public int getDaysInMonth() {
            return monthCalendar.getActualMaximum(Calendar.DATE);
        }

        public int getLeadingBlanks() {
            return mondayFirstIndex(getFirstWeekday());
        }
    }

    /**
     * Implemented outside this view to follow the user's choices in the calendar.
     */
    public interface StatusChangedListener {
        public void onDateSelected(String selectedDate);

        public void onMonthChanged(String monthTime);
    }

    public interface MonthCourseListener {
    }

    /**
     * Implemented by CalendarView's calendarDelegate field; each grid adapter gets it through the
     * pager adapter.
     */
    public interface CalendarDelegate {
        public String getToday();

        public String getSelectedDate();

        public List<String> getCourseDates(String monthTime);

        public void setSelectedDate(String dateString);
    }


    /**
     * rowHight is the px shift for the content below the calendar; showAnimation is false on the
     * first layout and true after page swipes.
     */
    public interface MoveBottomCourseListener {
        public void onBottomMove(int rowHight, boolean showAnimation);
    }
}
