/*
 * Provides a header offset value through a single getter.
 */
package com.syronix.yike.study.coursehome.view;

public interface ScrollOffsetProvider {

    int getHeaderOffset();
}
