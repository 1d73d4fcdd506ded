/*
 * Input for the pick-up widget: it passes the activity and ids to BaseInfo and keeps one question
 * type shared by all instances.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.input;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.plugin.plugin.base.BaseInfo;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

public class QuestionPickUpInfo extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuestionPickUpInfo(LiveBaseActivity activity, long productId, long headMasterId, PluginType pluginType) {
        super(activity, productId, headMasterId, pluginType);
    }
    public static final int interactiveType = 1000;
    public static final int nobookType = 1004;
    public static final int targetType = 1005;
    /**
     * Static and mutable, so a change made anywhere is seen by every caller of the three checks
     * below. It starts equal to interactiveType, so isInteractive returns true until it is
     * reassigned.
     */
    public static  int questionType = 1000;

    public static  boolean isInteractive(){
        return questionType == interactiveType;
    }
    public static  boolean isNobook(){
        return questionType == nobookType;
    }

    public static  boolean isTarget() {
        return questionType == targetType;
    }
}
