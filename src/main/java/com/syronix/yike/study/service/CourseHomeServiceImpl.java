/*
 * Handles a course-home route: reads the course id, lesson id and two source tags from the Uri,
 * rejects a zero courseId, opens a load trace for the COURSE_HOME type and starts
 * CourseHomeActivity. Each call stands alone, since init keeps no state.
 */
package com.syronix.yike.study.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.UriParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.ICourseHomeService;
import com.syronix.yike.study.coursehome.CourseHomeActivity;
import com.syronix.yike.study.trace.TraceStat;

public class CourseHomeServiceImpl implements ICourseHomeService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void invokeService(Activity activity, Uri route) {
        // When PatchProxy reports the call as supported, the replacement body it ran stands in for
        // this one and the method returns.
        if (PatchProxy.proxy(new Object[]{activity, route}, this, changeQuickRedirect, false, 27365, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        if (route == null) {
            return;
        }
        long courseId = UriParams.getLong(route, "courseId");
        long lessonId = UriParams.getLong(route, "lesson_id");
        String from = UriParams.getString(route, "from");
        String localSource = UriParams.getString(route, "localSource");
        // A courseId of 0 ends the route with a toast, before any trace is started or activity
        // opened.
        if (courseId == 0) {
            ToastUtil2.show((CharSequence) "课程Id为空");
            return;
        }
        TraceStat.INSTANCE.startTrace(TraceStat.TraceType.COURSE_HOME.getTraceKey());
        // The report array alternates keys and values: four keys, each followed by its string
        // value.
        TraceStat.INSTANCE.report(new String[]{"load_type", TraceStat.TraceType.COURSE_HOME.getLoadType() + "",
                "load_status", "3",
                "hit_time", TraceStat.INSTANCE.getHitTime() + "",
                "hit_trd", TraceStat.INSTANCE.getHitTrd(TraceStat.TraceType.COURSE_HOME.getTraceKey())});
        CourseHomeActivity.start(activity, courseId, false, from, localSource, lessonId);
    }
}
