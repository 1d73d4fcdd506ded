/*
 * Sends view events to StatisticsLogger, with or without a parameter array, and builds the uid
 * pair that every record carries.
 */
package com.baidu.homework.livecommon.event;

import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.livecommon.LiveAccount;
import com.dradenor.nlog.core.Constants;

/**
 * Tracks what the user sees: a viewing event with its parameters.
 */
public final class EventTracker {
    public static void track(String eventId) {
        // Every event here is logged with the action type VIEW.
        StatisticsLogger.log(eventId, Constants.ActionType.VIEW);
    }

    public static void track(String eventId, String[] params) {
        StatisticsLogger.log(eventId, Constants.ActionType.VIEW, params);
    }

    /** An event with one value, or none when the value is empty. */
    public static void trackEvent(String eventId, String value) {
        if (TextUtils.isEmpty(value)) {
            track(eventId);
        } else {
            // The value goes out as the single pair named value.
            track(eventId, new String[]{"value", value});
        }
    }

    /** What every event record carries: who the user is. */
    public static String[] getCommonParams() {
        // Reads the uid again on each call, so each new array reflects the current account.
        return new String[]{"uid", String.valueOf(LiveAccount.getInstance().getUid())};
    }
}
