/*
 * Lets callers set and read a view's vertical top offset.
 */
package com.syronix.yike.study.coursehome.view.coor;

public interface TopOffsetProvider {
    void setTopAndBottom(int offset);

    int getTopOffset();
}
