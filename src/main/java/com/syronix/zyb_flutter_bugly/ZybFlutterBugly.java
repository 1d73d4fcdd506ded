/*
 * Connects a crash-report delegate to the Flutter plugin on a given engine through one shared
 * object. instance() returns that object, which is created when the holder class first loads. init
 * looks up the ZybFlutterBuglyPlugin registered on the engine and passes it the delegate.
 */
package com.syronix.zyb_flutter_bugly;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.embedding.engine.FlutterEngine;

public class ZybFlutterBugly {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class ZybFlutterBuglyInner {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The object is created when ZybFlutterBuglyInner is first loaded, which happens on the
         * first instance() call, and class loading makes this happen once.
         */
        private static ZybFlutterBugly sFlutterRoute = new ZybFlutterBugly();

        private ZybFlutterBuglyInner() {
        }
    }

    private ZybFlutterBugly() {
    }

    public static ZybFlutterBugly instance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28344, new Class[0], ZybFlutterBugly.class);
        if (proxy.isSupported) {
            return (ZybFlutterBugly) proxy.result;
        }
        return ZybFlutterBuglyInner.sFlutterRoute;
    }

    public void init(ZybFlutterBuglyDelegate delegate, FlutterEngine engine) {
        if (PatchProxy.proxy(new Object[]{delegate, engine}, this, changeQuickRedirect, false, 28345, new Class[]{ZybFlutterBuglyDelegate.class, FlutterEngine.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must run after the plugin is registered on engine, because the delegate is set on
        // the instance that the engine returns.
        getFlutterBuglyPlugin(engine).setDelegate(delegate);
    }

    private ZybFlutterBuglyPlugin getFlutterBuglyPlugin(FlutterEngine engine) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{engine}, this, changeQuickRedirect, false, 28346, new Class[]{FlutterEngine.class}, ZybFlutterBuglyPlugin.class);
        if (proxy.isSupported) {
            return (ZybFlutterBuglyPlugin) proxy.result;
        }
        // A null engine or a failed class lookup yields null.
        if (engine != null) {
            try {
                Class cls = Class.forName("com.syronix.zyb_flutter_bugly.ZybFlutterBuglyPlugin");
                return (ZybFlutterBuglyPlugin) engine.getPlugins().get(cls);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
