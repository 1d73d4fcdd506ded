/*
 * Static shortcuts over one shared ArcLogger with an empty tag. Every method logs at error level
 * with an empty per-call tag, so stored tags come out as a bare underscore. json and encode both
 * pass the text through ArcLogger.encode first, so outside debug builds it is stored
 * Base64-wrapped.
 */
package com.syronix.common.logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public final class LogcatHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads and shared by every caller in the process.
     */
    private static ArcLogger staticlog = new ArcLogger("", true);

    public static void json(String json) {
        if (PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 21141, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        staticlog.error("", staticlog.encode(json));
    }

    public static void encode(String encodeMsg) {
        if (PatchProxy.proxy(new Object[]{encodeMsg}, null, changeQuickRedirect, true, 21142, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        staticlog.error("", staticlog.encode(encodeMsg));
    }

    public static void e(String log) {
        if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 21143, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        staticlog.error("", log);
    }

    public static void e(String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{format, args}, null, changeQuickRedirect, true, 21144, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // String.format runs before logging, so mismatched arguments throw to the caller.
        staticlog.error("", String.format(format, args));
    }

    public static void e(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 21145, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        staticlog.error("", e);
    }

    public static void e(String log, Throwable e) {
        if (PatchProxy.proxy(new Object[]{log, e}, null, changeQuickRedirect, true, 21146, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Throwable goes to ArcLogger.error(String, String, Object), which stores "message = "
        // + log + the throwable's toString rather than its stack trace.
        staticlog.error("", log, e);
    }
}
