/*
 * The two banner modes that CustomNestedScrollView1 switches between while scrolling.
 */
package com.syronix.yike.study.write.view;

import com.meituan.robust.ChangeQuickRedirect;

public enum StickyMode {
    STICKY_CURRENT,// 粘住当前 Banner
    STICKY_ITEM0; // 列表状态，粘性列表

    public static ChangeQuickRedirect changeQuickRedirect;
}
