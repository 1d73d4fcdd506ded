package com.syronix.throwscreen.ui.b;

/**
 * Each constant maps to one view class in StatusViewManager.switchView, which needs a case for any
 * new one.
 */
public enum StatusType {
    /**
     * 空状态
     */
    EMPTY,

    /**
     * 无wifi连接，无法投屏
     */
    NO_WIFI,

    /**
     * 正在建立投屏连接中
     */
    THROWing,

    /**
     * 投屏中断开
     */
    DISCONNECT,
    /**
     * 开启 投屏连接失败
     */
    THROW_SCREEN_FAIL
}
