/*
 * Formats statistics events into single log lines. Every entry point funnels into log(eventId,
 * type, params), and the shorter forms default the action type to VIEW.
 */
package com.baidu.homework.common.statistics;

import android.util.Log;

import com.dradenor.nlog.core.Constants;

/**
 * Writes statistics events, each one line under the tag "nlog": the event, its action type and
 * its parameters as key,value,...
 */
public final class StatisticsLogger {
    public static final String TAG = "nlog";

    /** An event the user meets on view. */
    public static void log(String eventId, String... params) {
        log(eventId, Constants.ActionType.VIEW, params);
    }

    public static void log(String eventId, Constants.ActionType type, String... params) {
        // With no params String.join yields an empty string, so the line ends in a space after the
        // type; a null param is written as the text null.
        Log.i(TAG, eventId + " " + type + " " + String.join(",", params));
    }

    public static void logEvent(String eventId, String... params) {
        log(eventId, params);
    }

    public static void onEvent(String eventId, String... params) {
        log(eventId, params);
    }
}
