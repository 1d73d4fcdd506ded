/*
 * Tracks plugin views by id in a SparseArray and switches their visibility. Hiding a plugin also
 * tells every hide listener. The listeners are kept in a copy-on-write list, so one may remove
 * itself while being told. A hidden view stays stored, and showing the same id again makes it
 * visible once more.
 */
package com.syronix.plugin;

import android.util.SparseArray;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's H5 plugins (web pages over the room, each of a plugin id), which it shows and hides;
 * its hide listeners hear each hidden plugin.
 */
public class H5PluginController {
    private final SparseArray<View> plugins = new SparseArray<>();
    private final List<HideListener> hideListeners = new CopyOnWriteArrayList<>();

    public void addHideListener(HideListener listener) {
        hideListeners.add(listener);
    }

    public void removeHideListener(HideListener listener) {
        hideListeners.remove(listener);
    }

    public void show(int pluginId, View view) {
        // A second show under the same id replaces the stored view with the new one.
        plugins.put(pluginId, view);
        view.setVisibility(View.VISIBLE);
    }

    public void hide(int pluginId) {
        View view = plugins.get(pluginId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // Listeners hear the id even when no view was ever shown under it.
        for (HideListener listener : hideListeners) {
            listener.onHide(pluginId);
        }
    }

    public interface HideListener {
        void onHide(int pluginId);
    }
}
