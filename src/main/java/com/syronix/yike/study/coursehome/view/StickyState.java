/*
 * Header modes: follow the scroll position, or stay pinned at top 0.
 */
package com.syronix.yike.study.coursehome.view;

import com.meituan.robust.ChangeQuickRedirect;

public enum StickyState {

    /**
     * 正常状态下的跟随
     */
    STICKY_CURRENT,

    /**
     * 从头下面的item滑到最初始位置。 (滚动距离: 0)
     */
    STICKY_ITEM0;

    public static ChangeQuickRedirect changeQuickRedirect;

}
