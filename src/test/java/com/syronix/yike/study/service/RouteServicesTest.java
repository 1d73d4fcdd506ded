/*
 * Checks that the router services for the course home, the writing home and the timetable each
 * turn a link into a started activity with the right extras and log one TraceStat report. Each
 * test gets a service from ServiceFactory, invokes it with a Uri and takes the next started intent
 * from the shadow activity. It then compares the "TraceStat_report" log lines with a report
 * rebuilt from the trace type. Calls with missing input must start nothing and log no further
 * report.
 */
package com.syronix.yike.study.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradenor.router.ServiceFactory;
import com.syronix.airclass.services.in.senior.ICourseHomeService;
import com.syronix.airclass.services.in.senior.ICourseWriteService;
import com.syronix.airclass.services.in.senior.IMyCourseTableService;
import com.syronix.yike.study.coursehome.CourseHomeActivity;
import com.syronix.yike.study.coursetable.MyCourseTableActivity;
import com.syronix.yike.study.trace.TraceStat;
import com.syronix.yike.study.write.CourseHomeWriteActivity;
import com.syronix.yike.study.write.model.WriteInputInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteServicesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the logs from building the activity, so reports() sees only what the test's own
        // calls log.
        ShadowLog.clear();
    }

    /** The load reports TraceStat logged. */
    private static List<String> reports() {
        // Drops everything up to and including the first space of each message, leaving the
        // comma-separated key and value part.
        return ShadowLog.getLogsForTag("TraceStat_report").stream().map(log -> log.msg.substring(log.msg.indexOf(' ') + 1)).toList();
    }

    private static String report(TraceStat.TraceType type) {
        // load_status is fixed at 3 here, while hit_time and hit_trd are read back from TraceStat
        // itself, the latter by the type's trace key.
        return "load_type," + type.getLoadType() + ",load_status,3,hit_time," + TraceStat.INSTANCE.getHitTime() + ",hit_trd," + TraceStat.INSTANCE.getHitTrd(type.getTraceKey());
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started afterwards.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void courseHomeLinkIsTracedAndOpensTheCourseHome() {
        ICourseHomeService service = ServiceFactory.getService(ICourseHomeService.class);
        // The link's lesson_id parameter arrives as the lessonId extra, and courseId is read as a
        // long.
        service.invokeService(activity, Uri.parse("app://study/coursehome?courseId=12&lesson_id=34&from=push&localSource=a"));
        Intent intent = started(CourseHomeActivity.class);
        assertEquals(12, intent.getLongExtra("courseId", 0));
        assertEquals(34, intent.getLongExtra("lessonId", 0));
        assertEquals("push", intent.getStringExtra("from"));
        assertEquals("a", intent.getStringExtra("localSource"));
        assertEquals(List.of(report(TraceStat.TraceType.COURSE_HOME)), reports());

        // A link without courseId and a null Uri both start nothing. The toast checked is the
        // latest one after both calls, and the report count stays at one, so neither failed call
        // is traced.
        service.invokeService(activity, Uri.parse("app://study/coursehome?from=push"));
        service.invokeService(activity, null);
        assertEquals("课程Id为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, reports().size());
    }

    @Test
    public void courseWritingLinkIsTracedAndOpensTheWritingHome() {
        ICourseWriteService service = ServiceFactory.getService(ICourseWriteService.class);
        service.invokeService(activity, Uri.parse("app://study/coursewrite?courseId=12&lesson_id=34&from=push&localSource=a&packageId=56"));
        // All the link parameters travel in one serializable WriteInputInfo under "input", not as
        // separate extras.
        WriteInputInfo input = (WriteInputInfo) started(CourseHomeWriteActivity.class).getSerializableExtra("input");
        assertEquals("12 push a 34 56", input.courseId + " " + input.from + " " + input.localSource + " " + input.lessonId + " " + input.packageId);
        assertEquals(List.of(report(TraceStat.TraceType.COURSE_WRITE)), reports());

        service.invokeService(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void timetableLinkIsTracedAndOpensTheTimetable() {
        IMyCourseTableService service = ServiceFactory.getService(IMyCourseTableService.class);
        service.invokeService(activity, Uri.parse("app://study/coursetable?isTomorrow=true&from=push"));
        Intent intent = started(MyCourseTableActivity.class);
        // The isTomorrow query value arrives as a boolean extra.
        assertEquals(true, intent.getBooleanExtra("isTomorrow", false));
        assertEquals("push", intent.getStringExtra("from"));
        assertEquals(List.of(report(TraceStat.TraceType.CALENDAR)), reports());

        service.invokeService(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
