package com.baidu.homework.livecommon.data;

import org.json.JSONObject;

/**
 * Data of the class now open, shared with its web pages.
 */
public final class LiveCommonInfo {
    /** The class's common data as the room received it; null outside a class. */
    public static JSONObject classCommonData;
}
