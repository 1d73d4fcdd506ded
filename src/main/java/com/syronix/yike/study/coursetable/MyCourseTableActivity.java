/*
 * onCreate wires up the calendar and asks for the current month's class dates. showCalendar then
 * marks those dates (or none, on error) and picks the starting day. Every picked day goes through
 * loadDay, which fetches that day's lessons into the list and makes the header sticky. The
 * calendar's row-move callback shifts the list up by the row height it reports, either animated or
 * at once.
 */
package com.syronix.yike.study.coursetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.TimeUtils;
import com.baidu.homework.livecommon.data.LiveCommonInfo;
import com.syronix.airclass.sale.R;
import com.syronix.common.logger.ArcLogger;
import com.syronix.yike.study.coursehome.CourseHomeFragment;
import com.syronix.yike.study.coursehome.view.CustomNestedScrollView;
import com.syronix.yike.study.coursetable.model.MonthTimeTable;
import com.syronix.yike.study.tab.list.StudyListAdapter;
import com.syronix.yike.study.tab.model.StudyCourseInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The user's timetable, opened by the timetable route: a month calendar with a dot on each day
 * that has lessons, pinned on top (CustomNestedScrollView) over the lessons of the day picked,
 * today or, asked so, tomorrow.
 */
public class MyCourseTableActivity extends Activity {
    public static final ArcLogger logger = new ArcLogger("MyCourseTable", true);
    static final String IS_TOMORROW = "isTomorrow";
    private final StudyListAdapter adapter = new StudyListAdapter(false);
    private CalendarView calendarView;
    private CustomNestedScrollView scrollView;
    private RecyclerView list;

    public static void start(Activity activity, boolean isTomorrow, String from) {
        activity.startActivity(new Intent(activity, MyCourseTableActivity.class).putExtra(IS_TOMORROW, isTomorrow).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_course_table);
        calendarView = findViewById(R.id.study_table_calendar);
        scrollView = findViewById(R.id.study_table_scroll);
        list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        final TextView month = findViewById(R.id.study_table_month);
        // A picked date reloads the list; a month change only renames the month header and fetches
        // no new class dates.
        calendarView.setOnStatusChangedListener(new CalendarView.StatusChangedListener() {
            @Override
            public void onDateSelected(String selectedDate) {
                loadDay(selectedDate);
            }

            @Override
            public void onMonthChanged(String monthTime) {
                month.setText(monthTime);
            }
        });
        calendarView.setOnMoveBottomCourseListener((rowHeight, showAnimation) -> {
            if (showAnimation) {
                list.animate().translationY(-rowHeight);
            } else {
                list.setTranslationY(-rowHeight);
            }
        });
        // Today is taken from TimeUtils.now() as milliseconds, not from the device clock that
        // Calendar.getInstance uses.
        final Calendar today = Calendar.getInstance();
        today.setTimeInMillis(TimeUtils.now());
        // The header text doubles as the month sent in the request below, so formatDate's output
        // here must be in the request's month form.
        month.setText(CalendarView.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), -1));
        // A failed request still shows the calendar, only without dots.
        LiveCommonInfo.request(this, MonthTimeTable.Input.buildInput(month.getText().toString()),
                (MonthTimeTable table) -> showCalendar(today, table.classDateList), error -> showCalendar(today, new ArrayList<>()));
    }

    private void showCalendar(Calendar today, List<String> courseDates) {
        calendarView.setCalendarData(today, courseDates);
        if (getIntent().getBooleanExtra(IS_TOMORROW, false)) {
            // A clone, so today stays unchanged for the calendar data; add rolls over month and
            // year ends, so a month's last day becomes the next month's first.
            Calendar tomorrow = (Calendar) today.clone();
            tomorrow.add(Calendar.DATE, 1);
            // Tomorrow is only selected here; unlike the today branch, this method runs no loadDay
            // itself.
            calendarView.selectCalendarDate(tomorrow);
        } else {
            loadDay(CalendarView.formatMillis(today.getTimeInMillis()));
        }
    }

    private void loadDay(String date) {
        // Sends tab type 0, course id 0 and the day's date; errors are only logged and leave the
        // earlier rows in place.
        NetRequest.send(this, StudyCourseInfo.Input.buildInput(0, 0, date), (StudyCourseInfo info) -> {
            adapter.setRows(CourseHomeFragment.lessons(info), new ArrayList<>());
            // Set only once rows exist, on every successful load.
            scrollView.setHeaderSticky(true);
        }, error -> logger.log("loadDay", error.toString()));
    }
}
