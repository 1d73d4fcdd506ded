/*
 * Passes the courseware's report that it ran a lifecycle hook on to the container view it was sent
 * to, ignoring calls with no parameters or no view.
 */
package com.dradenor.yike.mvp.container.base.action;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;

import org.json.JSONObject;

/**
 * "hookFinished": the courseware has run the lifecycle hook it was given, {"hook":"load"}, or it
 * failed, {"hook":"load","error":"why"}.
 */
public class HookFinishWebAction extends WebAction implements ContainerAction {
    @Override
    public void onContainerAction(LiveBaseActivity activity, JSONObject params, AbsLifeCycleContainerView view) {
        if (params != null && view != null) {
            // A missing hook arrives as the empty string, while a missing error arrives as null
            // rather than as an empty string.
            view.hookFinished(params.optString("hook"), params.optString("error", null));
        }
    }
}
