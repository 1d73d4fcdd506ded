/*
 * The pair of calls that a page's host implements, so that a pause or resume asked for by the
 * page's script reaches its web view.
 */
package com.syronix.page;

/**
 * A screen whose page may ask it to pause or resume.
 */
public interface WebLifecycleHost {
    void onWebPause();

    void onWebResume();
}
