/*
 * Builds prefix, tag, "_", subTag and ":", then each part after a space, so print("D/", "A", "b",
 * 1, 2) prints "D/A_b: 1 2".
 */
package com.syronix.common.logger;

/**
 * Debug builds also print each log line to the console.
 */
public final class ConsolePrinter {
    public static void print(String prefix, String tag, String subTag, Object... parts) {
        StringBuilder sb = new StringBuilder(prefix).append(tag).append('_').append(subTag).append(':');
        for (Object part : parts) {
            sb.append(' ').append(part);
        }
        System.out.println(sb);
    }
}
