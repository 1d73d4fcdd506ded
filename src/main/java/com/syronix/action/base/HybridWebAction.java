package com.syronix.action.base;

import com.baidu.homework.activity.web.actions.WebAction;

/**
 * A web action of the hybrid library, such as the actions of its core plugin.
 */
public abstract class HybridWebAction extends WebAction {
}
