/*
 * Base class of native plugins; its result hook does nothing unless a plugin overrides it.
 */
package com.syronix.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * A native plugin: its {@code @PluginAction} methods answer the page's calls, each given a
 * {@link com.syronix.hybrid.plugin.call.PluginCall}. The screen hands it each of its results.
 */
public abstract class HybridPlugin {
    /**
     * Called for every result of the screen, so each plugin must check requestCode itself.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
