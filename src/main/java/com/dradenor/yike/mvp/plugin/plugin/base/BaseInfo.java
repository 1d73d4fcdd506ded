/*
 * Carries the values a classroom plugin is built from in one object. The constructor fills every
 * field, but the fields stay public and writable, so a holder may replace them later.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What a plugin of the classroom is made with: its screen, the product and head master it
 * belongs to, and its kind.
 */
public class BaseInfo {
    public LiveBaseActivity mActivity;
    public long productId;
    public long headMasterId;
    public PluginType pluginType;

    public BaseInfo(LiveBaseActivity activity, long productId, long headMasterId, PluginType pluginType) {
        this.mActivity = activity;
        this.productId = productId;
        this.headMasterId = headMasterId;
        this.pluginType = pluginType;
    }
}
