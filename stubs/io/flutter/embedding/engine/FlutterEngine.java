// Stand-in for the Flutter engine: no Dart runs here. It holds the plugins added to it, which
// it attaches to its messenger, where the Dart side's method calls arrive.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();
    private final PluginRegistry plugins;

    /**
     * Ignores context, which Flutter's engine needs to start its native runtime.
     */
    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(dartExecutor);
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** The messenger between this side and the Dart side. */
    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
