/*
 * Null gives an empty string; only spaces are escaped, and every other character passes through
 * unchanged.
 */
package com.syronix.util;

/**
 * Makes a URL fit to load: trimmed, with its spaces escaped.
 */
public final class UrlFormatter {
    public static String format(String url) {
        return url == null ? "" : url.trim().replace(" ", "%20");
    }
}
