/*
 * Writes tagged log lines to two sinks. In debug builds ConsolePrinter prints them. Every call
 * then stores them through Arc.writeLogWithType, under "room" in the live process and "hall"
 * otherwise. Each method builds the stored tag from the instance tag, an underscore and the
 * per-call tag, and passes a fixed level: 2 for info, logInfo and verbose, 3 for warn, 4 for error
 * and 1 for debug. Object variants store "message = " plus the text and the object, and Throwable
 * variants store only its message. encode wraps text in Base64 markers outside debug builds.
 */
package com.syronix.common.logger;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.base.DebugConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.syronix.arc.utils.ArcUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ArcLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class loads; every method uses it to choose between "room" and "hall".
     */
    private static boolean liveProcess = ArcUtil.isLiveProcess();
    /**
     * Both prefixes are set to empty in the constructor, so isMainClass does not change the
     * resulting tag.
     */
    private String fallbackPrefix;
    private String primaryPrefix;
    private String tag;

    /**
     * Builds the instance tag from a prefix plus the given tag, then cuts it to its first 23
     * characters; a 30-character class name keeps 23.
     */
    public ArcLogger(String tag, boolean isMainClass) {
        this.tag = "";
        this.primaryPrefix = "";
        this.fallbackPrefix = "";
        if (isMainClass) {
            this.tag = this.primaryPrefix + tag;
        } else {
            this.tag = this.fallbackPrefix + tag;
        }
        // Android log tags are limited to 23 characters
        if (!TextUtils.isEmpty(this.tag) && this.tag.length() > 23) {
            this.tag = this.tag.substring(0, 23);
        }
    }

    public String getTag() {
        return this.tag;
    }

    public void logInfo(String tag, String msg) {
        // When PatchProxy reports the call as supported via changeQuickRedirect, it has already
        // handled the call and the body is skipped. Every method here except debug starts with
        // this check under its own id.
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 21085, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Console output depends only on the debug flag and comes in addition to the Arc write,
        // not in place of it.
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg);
        }
        // The early return keeps a line from being written to both channels.
        if (liveProcess) {
            // With instance tag Player and per-call tag net, the stored tag is Player_net.
            Arc.writeLogWithType("room", 2, this.tag + "_" + tag, msg, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 2, this.tag + "_" + tag, msg, "", "", "");
    }

    /**
     * Stores "message = " + msg + obj with no separator, so msg "size" and obj 3 give "message =
     * size3". A null obj appears as "null".
     */
    public void info(String tag, String msg, Object obj) {
        if (PatchProxy.proxy(new Object[]{tag, msg, obj}, this, changeQuickRedirect, false, 21087, new Class[]{String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg, obj);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 2, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 2, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
    }

    /**
     * Takes the same path as logInfo(String, String): level 2, console output in debug builds,
     * then one channel.
     */
    public void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 21092, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 2, this.tag + "_" + tag, msg, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 2, this.tag + "_" + tag, msg, "", "", "");
    }

    public void logInfo(String tag, String msg, Object obj) {
        if (PatchProxy.proxy(new Object[]{tag, msg, obj}, this, changeQuickRedirect, false, 21094, new Class[]{String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg, obj);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 2, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 2, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
    }

    /**
     * Only getMessage() reaches the Arc log, so the stack trace is stored nowhere. throwable must
     * be non-null, since getMessage is called on it.
     */
    public void info(String tag, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, throwable}, this, changeQuickRedirect, false, 21098, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, throwable);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 2, this.tag + "_" + tag, throwable.getMessage(), "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 2, this.tag + "_" + tag, throwable.getMessage(), "", "", "");
    }

    /**
     * Same flow as info, but at level 3.
     */
    public void warn(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 21099, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 3, this.tag + "_" + tag, msg, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 3, this.tag + "_" + tag, msg, "", "", "");
    }

    public void warn(String tag, String msg, Object obj) {
        if (PatchProxy.proxy(new Object[]{tag, msg, obj}, this, changeQuickRedirect, false, 21101, new Class[]{String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg, obj);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 3, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 3, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
    }

    public void warn(String tag, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, throwable}, this, changeQuickRedirect, false, 21105, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, throwable);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 3, this.tag + "_" + tag, throwable.getMessage(), "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 3, this.tag + "_" + tag, throwable.getMessage(), "", "", "");
    }

    public void error(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 21106, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 4, this.tag + "_" + tag, msg, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 4, this.tag + "_" + tag, msg, "", "", "");
    }

    /**
     * String.format runs once for the console and again for Arc. A format that does not fit its
     * arguments throws an IllegalFormatException from here. A call with exactly one Object
     * argument binds to error(String, String, Object) rather than to this overload.
     */
    public void error(String tag, String msg, Object... obj) {
        if (PatchProxy.proxy(new Object[]{tag, msg, obj}, this, changeQuickRedirect, false, 21107, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, String.format(msg, obj));
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 4, this.tag + "_" + tag, String.format(msg, obj), "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 4, this.tag + "_" + tag, String.format(msg, obj), "", "", "");
    }

    /**
     * Also the target of report and of Throwable-carrying callers, since a Throwable argument
     * matches Object. The text is built as in info(String, String, Object).
     */
    public void error(String tag, String msg, Object obj) {
        if (PatchProxy.proxy(new Object[]{tag, msg, obj}, this, changeQuickRedirect, false, 21108, new Class[]{String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg, obj);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 4, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 4, this.tag + "_" + tag, "message = " + msg + "" + obj, "", "", "");
    }

    /**
     * Chosen over the Object overload when the argument is a JSONObject. The JSON text comes from
     * its toString through string concatenation.
     */
    public void error(String tag, String msg, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{tag, msg, json}, this, changeQuickRedirect, false, 21110, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg, json);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 4, this.tag + "_" + tag, "message = " + msg + "" + json, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 4, this.tag + "_" + tag, "message = " + msg + "" + json, "", "", "");
    }

    /**
     * Level 4 with only the throwable's message stored; throwable must be non-null.
     */
    public void error(String tag, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, throwable}, this, changeQuickRedirect, false, 21112, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, throwable);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 4, this.tag + "_" + tag, throwable.getMessage(), "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 4, this.tag + "_" + tag, throwable.getMessage(), "", "", "");
    }

    /**
     * Uses level 2, the same as info, so verbose lines are stored just like info lines.
     */
    public void verbose(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 21113, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg);
        }
        if (liveProcess) {
            Arc.writeLogWithType("room", 2, this.tag + "_" + tag, msg, "", "", "");
            return;
        }
        Arc.writeLogWithType("hall", 2, this.tag + "_" + tag, msg, "", "", "");
    }

    /**
     * The per-call tag is empty, so the stored tag ends in a bare underscore, e.g. Player_.
     */
    public void debug(String msg) {
        debug("", msg);
    }

    public void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Has no PatchProxy check. It picks the channel with a conditional inside a single call at
     * level 1.
     */
    public void debug(String tag, String msg) {
        if (DebugConfig.isDebug()) {
            ConsolePrinter.print("", this.tag, tag, msg);
        }
        Arc.writeLogWithType(liveProcess ? "room" : "hall", 1, this.tag + "_" + tag, msg, "", "", "");
    }

    /** An error that is reported as well as logged, with what came with it. */
    public void report(String tag, String msg, Object obj) {
        // Delegates straight to error(String, String, Object), so the output is the same as that
        // call at level 4.
        error(tag, msg, obj);
    }

    public void log(String tag, String msg) {
        // Stored at level 2 through info(String, String).
        info(tag, msg);
    }

    // Outside debug builds the message is Base64-encoded between Base64 start and end markers
    public String encode(String msg) {
        // Flag 2 is Base64.NO_WRAP, so the three encoded parts join without line breaks. Null or
        // empty input is returned unchanged.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 21122, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (DebugConfig.isDebug()) {
            return msg;
        } else {
            if (TextUtils.isEmpty(msg)) {
                return msg;
            }
            String encodeMsg = msg;
            try {
                encodeMsg = Base64.encodeToString("log_encode_start".getBytes(), 2) + Base64.encodeToString(msg.getBytes("UTF-8"), 2) + Base64.encodeToString("log_encode_end".getBytes(), 2);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return encodeMsg;
        }
    }
}
