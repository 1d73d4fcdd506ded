/*
 * Contract used to drive a sticky-header scroll container; the optional hooks default to doing
 * nothing, and isHeaderAboveScreen defaults to true.
 */
package com.syronix.yike.study.coursehome.view;

public interface StickyScrollHost {
    void updateInitialScrollY(int initalScrollY);

    void setHeaderSticky(boolean headSticky);

    default boolean isHeaderAboveScreen() {return true;}

    default void setInitialScrollY(int initalScrollY) {}

    default void setTickSticky(boolean tickSticky) {}
}
