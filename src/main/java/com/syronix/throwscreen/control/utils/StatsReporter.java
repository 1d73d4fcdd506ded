/*
 * Sends statistics events about the cast lesson, built from the CastState singleton. Both public
 * methods turn CastState fields into strings and pass them to sendEvent as alternating key and
 * value arguments. sendEvent echoes the event to the module log in debug builds and then hands it
 * to StatisticsLogger in every build.
 */
package com.syronix.throwscreen.control.utils;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.throwscreen.control.message.CastState;

/**
 * 数据上报
 */
public class StatsReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报课程信息
     */
    public static void logLessonInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CastState castState = CastState.getInstance();
        if (castState == null) {
            return;
        }
        // Values are converted by string concatenation, so a null field is sent as the text
        // "null".
        sendEvent("YK_N157_106_2", "lessonID", "" + castState.getLessonId(), "courseID", "" + castState.getCourseId(), "whether_playback", "" + castState.isPlayback());
    }

    /**
     * 上报课程信息及电视型号
     */
    public static void logPlaybackState(int playStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(playStatus)}, null, changeQuickRedirect, true, 26002, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CastState castState = CastState.getInstance();
        if (castState == null) {
            return;
        }
        // TVModel is the connected device's name, or empty when CastState has no device; a null
        // name is sent as "null".
        String tvModel = "";
        if (castState.getServiceInfo() != null) {
            tvModel = castState.getServiceInfo().getName();
        }
        // Sends the same three lesson fields, plus the caller's play status under is_no and the
        // device name under TVModel.
        sendEvent("YK_N157_107_2", "lessonID", "" + castState.getLessonId(), "courseID", "" + castState.getCourseId(), "whether_playback", "" + castState.isPlayback(), "is_no", "" + playStatus, "TVModel", "" + tvModel);
    }

    /**
     * Arguments after the event name are key, value pairs in order. The debug log joins them with
     * two spaces, so sendEvent("E", "a", "1") logs E [ a  1  ].
     */
    private static void sendEvent(String str, String... strArr) {
        if (PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, 26003, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if(ActivityHolder.isDebug()) {
            StringBuilder stringBuilder = new StringBuilder(str + " [ ");
            if (strArr != null) {
                for (String append : strArr) {
                    stringBuilder.append(append);
                    stringBuilder.append("  ");
                }
            }
            stringBuilder.append("]");
            LoggerHolder.logger.error("onNlogStatEvent", stringBuilder.toString());
        }
        StatisticsLogger.log(str, strArr);
    }

}
