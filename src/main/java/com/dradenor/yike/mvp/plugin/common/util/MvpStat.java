/*
 * Holds the string ids that the classroom's statistics events are reported under. Each constant's
 * value is its own name, so a report carries the same text that the code refers to.
 */
package com.dradenor.yike.mvp.plugin.common.util;

/**
 * The ids of the classroom's statistics events.
 */
public final class MvpStat {
    /** The UI config file was checked for; errorNo 0 found, -1 missing. */
    public static final String E8A_020 = "E8A_020";
    /** The UI config file was read. */
    public static final String E8A_021 = "E8A_021";
    public static final String E8A_049 = "E8A_049";
    public static final String YK_N293_4_1 = "YK_N293_4_1";
    public static final String YK_N294_157_2 = "YK_N294_157_2";
    public static final String YK_N294_157_4 = "YK_N294_157_4";
    public static final String YK_N294_157_6 = "YK_N294_157_6";
    public static final String YK_N358_0_2 = "YK_N358_0_2";
}
