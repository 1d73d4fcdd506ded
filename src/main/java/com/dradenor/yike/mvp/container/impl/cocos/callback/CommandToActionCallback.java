/*
 * Declares how a game's command is carried out once it has become an app action: either with
 * parameters that name a callback, or with the command's handle.
 */
package com.dradenor.yike.mvp.container.impl.cocos.callback;

import com.baidu.homework.activity.web.actions.WebAction;
import com.cocos.game.CocosGameHandleV2;

import org.json.JSONObject;

/**
 * Runs the app action a game's command names (null: no such action), replying to the game's
 * callback, or through the command's handle.
 */
public interface CommandToActionCallback {
    void setCommand(WebAction action, JSONObject params);

    void setCommand(WebAction action, JSONObject params, CocosGameHandleV2.CustomCommandHandle handle);
}
