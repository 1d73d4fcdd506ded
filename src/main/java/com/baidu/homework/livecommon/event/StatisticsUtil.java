/*
 * Builds source strings for sales events and logs a view event. Its first four pairs are fr,
 * lastfrom, courseId and page, followed by the caller's params.
 */
package com.baidu.homework.livecommon.event;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.dradenor.nlog.core.Constants;

/**
 * Reports sales events (exposures of the home page's offers) with where the user came from.
 */
public final class StatisticsUtil {
    public static final String KEY_TAG_ID = "tagId";
    public static final String KEY_POSITION = "position";

    /** Each value prefixed with its key, e.g. fr "a" as "ori_sy_banner_sell_a". */
    public static String buildFrom(String value, String prefix) {
        // A null value adds nothing, so the prefix alone is returned.
        return prefix + (value == null ? "" : value);
    }

    /** The source pool of an offer: its type, id, picture and position joined by "_". */
    public static String buildFlowPond(String type, String id, String picture, String position) {
        // Null parts are joined as the text "null", e.g. a, null, p, 3 give "a_null_p_3".
        return type + "_" + id + "_" + picture + "_" + position;
    }

    public static void reportEvent(String eventId, String fr, String lastfrom, String courseId, String page, String[] params) {
        // Eight slots hold the four head pairs. params must not be null, and its length sets the
        // rest of the array.
        String[] all = new String[params.length + 8];
        String[] head = {"fr", fr, "lastfrom", lastfrom, "courseId", courseId, "page", page};
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(params, 0, all, head.length, params.length);
        StatisticsLogger.log(eventId, Constants.ActionType.VIEW, all);
    }
}
