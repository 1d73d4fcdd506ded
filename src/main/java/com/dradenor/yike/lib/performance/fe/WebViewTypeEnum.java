/*
 * Names the two kinds of classroom web page: courseware and interactive.
 */
package com.dradenor.yike.lib.performance.fe;

/**
 * The kinds of web pages in a classroom.
 */
public enum WebViewTypeEnum {
    COURSEWARE, INTERACTIVE
}
