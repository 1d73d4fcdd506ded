/*
 * A singleton that turns a page's action name into a WebAction. getWebAction looks the name up in
 * WebActionContainer, then builds a new instance of the named class through its no-argument
 * constructor, every call and without caching. callBackNotFoundAction answers the page with a
 * 404-style error when no action can be made.
 */
package com.syronix.action;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.WebActionContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the web action a page calls by name: a new instance of the class the action tables give.
 */
public final class HybridActionManager {
    private static final HybridActionManager INSTANCE = new HybridActionManager();
    private final WebActionContainer container = new WebActionContainer();

    public static HybridActionManager getInstance() {
        return INSTANCE;
    }

    /** Null when no table names the action or its class isn't in this app. */
    public WebAction getWebAction(HybridWebView webView, String name) {
        // A null name returns null before any lookup.
        String className = name == null ? null : container.findAction(name);
        if (className == null) {
            return null;
        }
        try {
            // A missing class or a non-public or throwing constructor raises
            // ReflectiveOperationException, and a class that isn't a WebAction raises
            // ClassCastException; both give null.
            return (WebAction) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** Tells the page that this app has no action of that name. */
    public void callBackNotFoundAction(String name, HybridWebView.JsCallback callback) {
        // A page that gave no callback gets no reply.
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // errNo 404 marks the action as not found, and errStr carries the name.
            result.put("errNo", 404);
            result.put("errStr", "action not found: " + name);
        } catch (JSONException ignored) {
        }
        callback.call(result);
    }
}
