/*
 * load asks for the tab's study info, keeps its days and cards, and has the CalendarLessonBuilder
 * build the lesson rows around today. show then hands the rows and cards to the list adapter,
 * redraws the day strip and scrolls both to the selected day. selectDay fetches one day again and
 * edits the builder's rows before show runs once more. selectedTime, in seconds, is the single
 * value behind the strip's highlight, the scroll targets and the refresh direction.
 */
package com.syronix.yike.study.tab.list;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.TimeUtils;
import com.dradenor.router.ServiceFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syronix.airclass.sale.R;
import com.syronix.airclass.services.in.senior.IMyCourseTableService;
import com.syronix.yike.study.coursetable.CalendarView;
import com.syronix.yike.study.tab.calendar.CalendarLessonBuilder;
import com.syronix.yike.study.tab.model.LivingLessonInfo;
import com.syronix.yike.study.tab.model.StudyCourseInfo;
import com.syronix.yike.study.tab.model.SySelectListItem;
import com.syronix.yike.study.tab.model.TabInfo;
import com.syronix.yike.study.tab.model.TimeTableInfo;
import com.syronix.yike.study.tab.util.DateFormatter;
import com.syronix.yike.study.tab.view.calendar.CalendarRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One page of my courses: a strip of the days that have lessons, then the lessons by day (today's
 * marked) and the tab's course cards, pulled down to reload. A tapped day has its lessons fetched
 * again and spliced into the list; the timetable button opens the timetable.
 */
public class MyCourseFragment extends Fragment {
    private static final String ARG_TAB = "tab";
    private static final String ARG_SELECT = "select";
    /**
     * Holds the lesson rows that show passes to the adapter; load rebuilds them and selectDay
     * edits them.
     */
    private final CalendarLessonBuilder builder = new CalendarLessonBuilder();
    private final StudyListAdapter adapter = new StudyListAdapter(true);
    /**
     * The last reply's days and cards, cleared and refilled on each successful load and read by
     * the day strip and by show.
     */
    private final List<TimeTableInfo.SyDateLessonListItem> days = new ArrayList<>();
    private final List<StudyCourseInfo.SyclCourseListItem> cards = new ArrayList<>();
    private TabInfo tab;
    /**
     * In seconds, like exactDate; it is compared by formatted date, so any moment of a day marks
     * that whole day.
     */
    private long selectedTime;
    private SmartRefreshLayout refreshLayout;
    private CalendarRecyclerView dayStrip;
    private RecyclerView list;

    public static final class Companion {
        /**
         * The tab goes into the arguments, so onViewCreated can read it back after the fragment is
         * recreated.
         */
        public static MyCourseFragment newInstance(TabInfo tab, ArrayList<SySelectListItem> selectList) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_TAB, tab);
            args.putSerializable(ARG_SELECT, selectList);
            MyCourseFragment fragment = new MyCourseFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.study_fragment_my_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be read before load, whose requests use tab.tabType.
        tab = (TabInfo) requireArguments().getSerializable(ARG_TAB);
        refreshLayout = view.findViewById(R.id.study_refresh);
        dayStrip = view.findViewById(R.id.study_day_strip);
        list = view.findViewById(R.id.study_course_list);
        dayStrip.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        dayStrip.setAdapter(new DayAdapter());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // A pull runs the same load as the first display; load ends the refresh on both success
        // and error.
        refreshLayout.setOnRefreshListener(layout -> load());
        // Opens the timetable for today (isTomorrow=false), marked as coming from the study tab.
        view.findViewById(R.id.study_timetable).setOnClickListener(v -> ServiceFactory.getService(IMyCourseTableService.class)
                .invokeService(getActivity(), Uri.parse("app://study/coursetable?isTomorrow=false&from=study_tab")));
        load();
    }

    private void load() {
        NetRequest.send(getContext(), StudyCourseInfo.Input.buildInput(tab.tabType, 0, ""), (StudyCourseInfo info) -> {
            // Each successful load moves the selection back to now, dropping any day picked
            // earlier.
            selectedTime = TimeUtils.now() / 1000;
            days.clear();
            days.addAll(info.dateLessonList);
            cards.clear();
            cards.addAll(info.syclCourseList);
            // Today's lessons, or null when no day in the reply matches today.
            builder.buildCalendar(days, dayLessons(selectedTime), selectedTime);
            show();
            // true on success, false in the error callback, so the pull indicator stops on either
            // outcome.
            refreshLayout.finishRefresh(true);
        }, error -> refreshLayout.finishRefresh(false));
    }

    /**
     * Finds the day whose formatted date matches time; both are in seconds, hence the ×1000. It
     * returns the first match, or null when no day matches.
     */
    private List<LivingLessonInfo> dayLessons(long time) {
        for (TimeTableInfo.SyDateLessonListItem day : days) {
            if (CalendarView.formatMillis(day.exactDate * 1000).equals(CalendarView.formatMillis(time * 1000))) {
                return day.syLessonList;
            }
        }
        return null;
    }

    private void show() {
        // The reply may arrive after the view is destroyed; nothing is drawn then.
        if (getView() == null) {
            return;
        }
        adapter.setRows(builder.getLessons(), cards);
        dayStrip.getAdapter().notifyDataSetChanged();
        // Every matching day gets a scroll, so with repeated dates the last one wins.
        for (int i = 0; i < days.size(); i++) {
            if (CalendarView.formatMillis(days.get(i).exactDate * 1000).equals(CalendarView.formatMillis(selectedTime * 1000))) {
                dayStrip.scrollToCenter(i);
            }
        }
        // -1 when the selected lesson is not among the adapter's rows; the list then keeps its
        // position.
        int selected = adapter.indexOf(builder.getSelectedLesson());
        // Offset 0 puts the selected lesson at the top of the list, not just somewhere in view.
        if (selected >= 0) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(selected, 0);
        }
    }

    /** Fetches the day's lessons again and puts them in place of the day's rows. */
    void selectDay(final TimeTableInfo.SyDateLessonListItem day) {
        // The tapped day's date goes out with the tab type; whatever days come back are flattened
        // into one list.
        String date = CalendarView.formatMillis(day.exactDate * 1000);
        NetRequest.send(getContext(), StudyCourseInfo.Input.buildInput(tab.tabType, 0, date), (StudyCourseInfo info) -> {
            ArrayList<LivingLessonInfo> lessons = new ArrayList<>();
            for (TimeTableInfo.SyDateLessonListItem item : info.dateLessonList) {
                lessons.addAll(item.syLessonList);
            }
            ArrayList<LivingLessonInfo> shown = new ArrayList<>();
            // The day's rows on screen are the lesson rows (type 1) whose getDate() equals its day
            // of month as text, such as "7".
            String dayOfMonth = String.valueOf(DateFormatter.companion.getDay(day.exactDate));
            for (LivingLessonInfo row : builder.getLessons()) {
                if (row.getItemType() == 1 && dayOfMonth.equals(row.getDate())) {
                    shown.add(row);
                }
            }
            // the refresh dates today's header (a tab with no lesson today holds one) with the
            // chosen day and would splice there: it is out of the list for the refresh, then back
            ArrayList<LivingLessonInfo> rows = builder.getLessons();
            // The loop keeps the index of the last type-2 row, or -1 when there is none.
            int header = -1;
            for (int i = 0; i < rows.size(); i++) {
                header = rows.get(i).getItemType() == 2 ? i : header;
            }
            LivingLessonInfo todayHeader = header < 0 ? null : rows.remove(header);
            // Looked up after the removal, which leaves rows above the header where they were;
            // false when none of the day's rows are shown.
            boolean dayBefore = !shown.isEmpty() && rows.indexOf(shown.get(0)) < header;
            // The last flag tells whether the tapped day comes after the current selection.
            builder.refreshCalendar(rows, null, shown, lessons.isEmpty() ? null : lessons.get(0), lessons, day.exactDate, day.exactDate > selectedTime);
            if (todayHeader != null) {
                // If the day sat above the header, its rows went from shown.size() to
                // lessons.size(), so the header moves by the difference: header at 5, with 2 rows
                // of the day above it and 3 lessons fetched, goes back at 6. For a day below it,
                // it returns at 5.
                rows.add(dayBefore ? header + lessons.size() - shown.size() : header, todayHeader);
            }
            // the refresh names the chosen day "今天": its lessons (and the today header) are
            // labelled again as a build labels them, against today
            day.syLessonList = lessons;
            new CalendarLessonBuilder().buildCalendar(Collections.singletonList(day), null, TimeUtils.now() / 1000);
            // The tapped day becomes the selection, so show highlights it and scrolls to it.
            selectedTime = day.exactDate;
            show();
        }, error -> {
        });
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return days.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_item_day, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TimeTableInfo.SyDateLessonListItem day = days.get(position);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day.exactDate * 1000);
            TextView text = (TextView) holder.itemView;
            // Day of month over "周" and the weekday from DateFormatter, which receives Calendar's
            // DAY_OF_WEEK (1 is Sunday).
            text.setText(calendar.get(Calendar.DAY_OF_MONTH) + "\n周" + DateFormatter.companion.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK)));
            // Highlights the cell whose date matches selectedTime; cells are bound again on each
            // notifyDataSetChanged from show.
            text.setSelected(CalendarView.formatMillis(day.exactDate * 1000).equals(CalendarView.formatMillis(selectedTime * 1000)));
            text.setOnClickListener(v -> {
                // position is the bind-time position; the strip centres it before the day's
                // lessons are fetched.
                dayStrip.scrollToCenter(position);
                selectDay(day);
            });
        }
    }
}
