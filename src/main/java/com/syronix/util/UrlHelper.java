/*
 * Maps null to an empty string and otherwise only trims; nothing inside the URL is changed.
 */
package com.syronix.util;

/**
 * Prepares a page URL before a web view loads it.
 */
public final class UrlHelper {
    /** Leading and trailing blanks that a page URL may carry are dropped. */
    public static String process(String url) {
        return url == null ? "" : url.trim();
    }
}
