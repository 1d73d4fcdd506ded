/*
 * An immutable pair of an error code and its description, so that a failure from either engine
 * reaches the app in one form.
 */
package com.syronix.common.web;

/**
 * Why a page's request failed, whichever engine shows it.
 */
public class WebResourceError {
    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}
