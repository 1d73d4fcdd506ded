package com.syronix.util;

/**
 * Reads URLs.
 */
public final class UrlUtil {
    /** Whether the text starts with a scheme, as "file:" or "https:". */
    public static boolean hasScheme(String url) {
        return url != null && url.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*");
    }
}
