/*
 * Hours are not wrapped at 24, so 90000 gives "25:00:00"; Locale.ROOT keeps the digits ASCII.
 */
package com.baidu.homework.activity.live.base;

import java.util.Locale;

/**
 * Shows a count of seconds left as hours, minutes and seconds, e.g. 90 as "00:01:30".
 */
public final class CountdownFormatter {
    public static String format(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
