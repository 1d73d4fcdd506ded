/*
 * Handles a course-table route: reads the isTomorrow flag and the from tag from the Uri, records a
 * CALENDAR load trace and starts MyCourseTableActivity with both values. A null route does
 * nothing, and init keeps no state.
 */
package com.syronix.yike.study.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.util.UriParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.IMyCourseTableService;
import com.syronix.yike.study.coursetable.MyCourseTableActivity;
import com.syronix.yike.study.trace.TraceStat;

public class MyCourseTableServiceImpl implements IMyCourseTableService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void invokeService(Activity activity, Uri route) {
        // A supported PatchProxy result means another body already handled the call, so this one
        // is skipped.
        if (PatchProxy.proxy(new Object[]{activity, route}, this, changeQuickRedirect, false, 27367, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        if (route == null) {
            return;
        }
        boolean isTomorrow = UriParams.getBoolean(route, "isTomorrow");
        String from = UriParams.getString(route, "from");
        // The trace key is started, then one report with load_status "3" is sent, and only then is
        // the activity opened.
        TraceStat.INSTANCE.startTrace(TraceStat.TraceType.CALENDAR.getTraceKey());
        TraceStat.INSTANCE.report(new String[]{"load_type", TraceStat.TraceType.CALENDAR.getLoadType() + "",
                "load_status", "3",
                "hit_time", TraceStat.INSTANCE.getHitTime() + "",
                "hit_trd", TraceStat.INSTANCE.getHitTrd(TraceStat.TraceType.CALENDAR.getTraceKey())});
        MyCourseTableActivity.start(activity, isTomorrow, from);
    }
}
