/*
 * Shows one course's lessons. onViewCreated reads the course id from the arguments and asks for
 * that course's study info. The header is filled from the first course card, and the list from all
 * of the reply's days. lessons is static so that the timetable screen can flatten its replies the
 * same way.
 */
package com.syronix.yike.study.coursehome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.NetRequest;
import com.syronix.airclass.sale.R;
import com.syronix.common.logger.ArcLogger;
import com.syronix.yike.study.tab.list.StudyListAdapter;
import com.syronix.yike.study.tab.model.StudyCourseInfo;
import com.syronix.yike.study.tab.model.TimeTableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's home: its title and subtitle in a header that stays on top while its lessons scroll
 * under it (CustomNestedScrollView2 moving the TopConstraint header).
 */
public class CourseHomeFragment extends Fragment {
    public static final ArcLogger logger = new ArcLogger("CourseHome", true);
    static final String COURSE_ID = "courseId";
    static final String LESSON_ID = "lessonId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.study_course_home, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // With false, StudyListAdapter sets no click listeners, so rows on this page can't be
        // tapped.
        final StudyListAdapter adapter = new StudyListAdapter(false);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // A missing id reads as 0; requireArguments throws if the fragment was made without
        // arguments.
        long courseId = requireArguments().getLong(COURSE_ID);
        // Sends tab type 0, the course id and an empty date; errors are only logged and leave the
        // list empty.
        NetRequest.send(getContext(), StudyCourseInfo.Input.buildInput(0, courseId, ""), (StudyCourseInfo info) -> {
            // The header keeps its layout text when the reply has no course, or when the first
            // course has no card.
            if (!info.syclCourseList.isEmpty() && info.syclCourseList.get(0).syclCardInfo != null) {
                ((TextView) view.findViewById(R.id.study_header_title)).setText(info.syclCourseList.get(0).syclCardInfo.title);
                ((TextView) view.findViewById(R.id.study_header_sub_title)).setText(info.syclCourseList.get(0).syclCardInfo.subTitle);
            }
            adapter.setRows(lessons(info), new ArrayList<>());
        }, error -> logger.log("load", error.toString()));
    }

    /** The lessons of all days of a reply, in order. */
    public static List<Object> lessons(StudyCourseInfo info) {
        // Typed List<Object> so it can go straight into setRows next to card rows; a day with no
        // lessons adds nothing.
        List<Object> lessons = new ArrayList<>();
        for (TimeTableInfo.SyDateLessonListItem day : info.dateLessonList) {
            lessons.addAll(day.syLessonList);
        }
        return lessons;
    }
}
