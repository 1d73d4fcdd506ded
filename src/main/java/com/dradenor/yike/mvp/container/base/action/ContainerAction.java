/*
 * Declares the call through which courseware in a container acts on that container, given the room
 * screen, the call's parameters and the target view.
 */
package com.dradenor.yike.mvp.container.base.action;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;

import org.json.JSONObject;

/**
 * An action the courseware in a container calls that acts on the container itself.
 */
public interface ContainerAction {
    void onContainerAction(LiveBaseActivity activity, JSONObject params, AbsLifeCycleContainerView view);
}
