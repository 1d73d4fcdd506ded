/*
 * Builds one instance of each listed plugin by reflection, keyed by its NativePlugin name, then
 * routes each page call by splitting the name and scanning that plugin's public methods for a
 * matching PluginAction. The matched method gets a new PluginCall carrying the activity, the data
 * and the callback, and failures inside it are unwrapped so that callers see the original
 * exception. Activity results go to every plugin in the order they are listed.
 */
package com.syronix.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.NativePlugin;
import com.dradenor.annotation.PluginAction;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.hybrid.plugin.impl.CorePlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plugins of one web screen. A page calls a plugin action as "plugin.action" or
 * "plugin_action": the {@link PluginAction} method of that name, of the {@link NativePlugin} of
 * that name, gets the call. Each screen has its own plugins, which get that screen's results.
 */
public final class HybridPluginManager {
    /** The app's plugins. */
    private static final Class<?>[] PLUGINS = {CorePlugin.class};
    /**
     * LinkedHashMap keeps the PLUGINS order, which is also the order in which plugins get activity
     * results; a later class with the same name replaces the earlier one.
     */
    private final Map<String, HybridPlugin> plugins = new LinkedHashMap<>();

    public HybridPluginManager() {
        for (Class<?> plugin : PLUGINS) {
            try {
                // Each plugin needs a no-argument constructor; failing to build one stops the
                // manager's construction.
                plugins.put(plugin.getAnnotation(NativePlugin.class).name(),
                        (HybridPlugin) plugin.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the action the name gives; false when no plugin has it. */
    public boolean onAction(Activity activity, String name, JSONObject data, HybridWebView.JsCallback callback) throws JSONException {
        // Splits at the first dot or underscore only, so "core.get_user" gives "core" and
        // "get_user"; a null name or one with no separator gives fewer than two parts and so no
        // plugin.
        String[] parts = name == null ? new String[0] : name.split("[._]", 2);
        HybridPlugin plugin = parts.length == 2 ? plugins.get(parts[0]) : null;
        if (plugin == null) {
            return false;
        }
        // getMethods lists public methods only, inherited ones included, so an action method must
        // be public; the first match runs.
        for (Method method : plugin.getClass().getMethods()) {
            PluginAction action = method.getAnnotation(PluginAction.class);
            if (action != null && action.name().equals(parts[1])) {
                try {
                    method.invoke(plugin, new PluginCall(activity, data, callback));
                } catch (InvocationTargetException e) {
                    // The action's own exception is rethrown unchanged when it is a JSONException
                    // or unchecked, so the caller sees it as thrown; any other checked cause is
                    // wrapped.
                    if (e.getCause() instanceof JSONException) {
                        throw (JSONException) e.getCause();
                    }
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // True even if the action never answers the callback, since only finding the
                // method counts.
                return true;
            }
        }
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (HybridPlugin plugin : plugins.values()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
