/*
 * Load outcomes, with lost network kept apart from other failures, passed to loading views through
 * setLoadState.
 */
package com.baidu.homework.activity.live.web.deer.state;

import com.meituan.robust.ChangeQuickRedirect;

public enum LoadState {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL,
    LOAD_FAIL_NO_NETWORK;
    public static ChangeQuickRedirect changeQuickRedirect;
}
