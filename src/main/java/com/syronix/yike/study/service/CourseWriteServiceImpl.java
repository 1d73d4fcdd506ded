/*
 * Handles a course-write route: pulls the courseId, lesson_id, from, localSource and packageId
 * query values, opens a load trace for the COURSE_WRITE type and starts CourseHomeWriteActivity
 * with them packed in a WriteInputInfo. No value is checked before the launch, and init keeps no
 * state.
 */
package com.syronix.yike.study.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.util.UriParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.ICourseWriteService;
import com.syronix.yike.study.trace.TraceStat;
import com.syronix.yike.study.write.CourseHomeWriteActivity;
import com.syronix.yike.study.write.model.WriteInputInfo;

public class CourseWriteServiceImpl implements ICourseWriteService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void invokeService(Activity activity, Uri route) {
        if (PatchProxy.proxy(new Object[]{activity, route}, this, changeQuickRedirect, false, 27366, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        if (route == null) {
            return;
        }
        // courseId is read into lesson_id and lesson_id into lesson_id2; WriteInputInfo receives
        // them as its first and fourth arguments.
        long lesson_id = UriParams.getLong(route, "courseId");
        long lesson_id2 = UriParams.getLong(route, "lesson_id");
        String from = UriParams.getString(route, "from");
        String localSource = UriParams.getString(route, "localSource");
        long packageId = UriParams.getLong(route, "packageId");
        // The trace is started and one report with load_status "3" is sent before the activity
        // opens.
        TraceStat.INSTANCE.startTrace(TraceStat.TraceType.COURSE_WRITE.getTraceKey());
        TraceStat.INSTANCE.report(new String[]{"load_type", TraceStat.TraceType.COURSE_WRITE.getLoadType() + "",
                "load_status", "3",
                "hit_time", TraceStat.INSTANCE.getHitTime() + "",
                "hit_trd", TraceStat.INSTANCE.getHitTrd(TraceStat.TraceType.COURSE_WRITE.getTraceKey())});
        CourseHomeWriteActivity.start(activity, new WriteInputInfo(lesson_id, from, localSource, lesson_id2, packageId), false);
    }
}
