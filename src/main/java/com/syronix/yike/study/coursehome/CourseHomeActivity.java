/*
 * Hosts CourseHomeFragment full screen, handing the starting intent's extras to the fragment as
 * its arguments.
 */
package com.syronix.yike.study.coursehome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * A course's home page (CourseHomeFragment), opened by the course-home route.
 */
public class CourseHomeActivity extends FragmentActivity {
    /** isReplace: the routes pass false; nothing sets it. */
    public static void start(Activity activity, long courseId, boolean isReplace, String from, String localSource, long lessonId) {
        // The course and lesson ids go under the fragment's own keys, because the fragment reads
        // its arguments straight from these extras.
        activity.startActivity(new Intent(activity, CourseHomeActivity.class).putExtra(CourseHomeFragment.COURSE_ID, courseId)
                .putExtra(CourseHomeFragment.LESSON_ID, lessonId).putExtra("from", from).putExtra("localSource", localSource));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would stack a second copy over it.
        if (savedInstanceState == null) {
            CourseHomeFragment fragment = new CourseHomeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
