/*
 * start() puts the WriteInputInfo into the Intent under INPUT, and onCreate reads it back.
 * onCreate sets up an empty StudyListAdapter in a vertical list and lets the scroll view start
 * scrolled by the banner's height. It then asks /study/courses for the one course and fills the
 * title, the package line and the lessons from the reply. Request errors are only logged, through
 * CourseHomeFragment's logger.
 */
package com.syronix.yike.study.write;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.NetRequest;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.coursehome.CourseHomeFragment;
import com.syronix.yike.study.tab.list.StudyListAdapter;
import com.syronix.yike.study.tab.model.StudyCourseInfo;
import com.syronix.yike.study.write.model.WriteInputInfo;
import com.syronix.yike.study.write.view.CustomNestedScrollView1;

import java.util.ArrayList;

/**
 * A writing course's home, opened by the course-writing route: a banner with the course and its
 * writing package over the lessons, the banner moved by the list's scroll view
 * (CustomNestedScrollView1).
 */
public class CourseHomeWriteActivity extends Activity {
    static final String INPUT = "input";

    /** isReplace: the route passes false; nothing sets it. */
    public static void start(Activity activity, WriteInputInfo input, boolean isReplace) {
        activity.startActivity(new Intent(activity, CourseHomeWriteActivity.class).putExtra(INPUT, input));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_course_write);
        final WriteInputInfo input = (WriteInputInfo) getIntent().getSerializableExtra(INPUT);
        final StudyListAdapter adapter = new StudyListAdapter(false);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // the banner stays while the list scrolls its height, then goes with it
        final CustomNestedScrollView1 scroll = findViewById(R.id.study_write_scroll);
        final View banner = findViewById(R.id.relBannerParent);
        // Posted so it runs after the first layout, when the banner's height is known; measured
        // earlier, it would read 0.
        banner.post(() -> scroll.setInitialScrollY(banner.getHeight()));
        // Tab 0 and an empty date leave only the course filter, so the reply holds this course's
        // card and all its lessons.
        NetRequest.send(this, StudyCourseInfo.Input.buildInput(0, input.courseId, ""), (StudyCourseInfo info) -> {
            // Only the first card is read; an empty list or a missing card leaves the title as the
            // layout had it.
            if (!info.syclCourseList.isEmpty() && info.syclCourseList.get(0).syclCardInfo != null) {
                ((TextView) findViewById(R.id.study_header_title)).setText(info.syclCourseList.get(0).syclCardInfo.title);
            }
            ((TextView) findViewById(R.id.study_header_sub_title)).setText("练字包 " + input.packageId);
            adapter.setRows(CourseHomeFragment.lessons(info), new ArrayList<>());
        }, error -> CourseHomeFragment.logger.log("loadWrite", error.toString()));
    }
}
