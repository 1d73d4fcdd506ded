/*
 * Turns each custom command a game sends into the app action of the same name, and hands that
 * action with its parsed arguments to a CommandToActionCallback.
 */
package com.dradenor.yike.mvp.container.impl.cocos.command;

import com.baidu.homework.activity.web.actions.WebAction;
import com.cocos.game.CocosGameHandleV2;
import com.dradenor.yike.mvp.container.impl.cocos.callback.CommandToActionCallback;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.syronix.action.HybridActionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's command to the app: the action of that name, as a web page would call it. A command
 * with a callbackKey is answered through the game's function of that name, any other through
 * the command's handle.
 */
public class GameCustomCommand implements CocosGameHandleV2.CustomCommandListener {
    private final CommandToActionCallback callback;

    public GameCustomCommand(CommandToActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallCustomCommand(String name, String args, CocosGameHandleV2.CustomCommandHandle handle) {
        JSONObject params;
        try {
            // Null or empty arguments become an empty object. Arguments that cannot be parsed are
            // logged and also replaced by an empty object, so the command is still dispatched.
            params = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            ContainerUtil.L.error("GameCustomCommand", name + " " + args, e);
            params = new JSONObject();
        }
        // The action is looked up by the command's name with no web view. The result may be null
        // and is passed on as it is.
        WebAction action = HybridActionManager.getInstance().getWebAction(null, name);
        if (params.has("callbackKey")) {
            callback.setCommand(action, params);
        } else {
            callback.setCommand(action, params, handle);
        }
    }
}
