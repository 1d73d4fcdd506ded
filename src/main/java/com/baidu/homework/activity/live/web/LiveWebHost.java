/*
 * Lets a page's host be told to close its loading view; LiveCacheHybridActivity implements it.
 */
package com.baidu.homework.activity.live.web;

/**
 * A live web page's host that shows a loading view until the page asks to close it.
 */
public interface LiveWebHost {
    void closeGradeLoading();
}
