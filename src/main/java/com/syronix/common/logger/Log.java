/*
 * Wraps an ArcLogger and adds up to five sub-tags, kept in a fixed array and joined into
 * subTagString. Most logging methods build their tag with formatSubTags, which puts the current
 * thread's name and id before the sub-tags. The e overloads that take an explicit tag pass it
 * through as it is. Calls are forwarded with d going to info, i to logInfo, w to warn and the rest
 * to error, and each returns this so calls can be chained. The static methods start and stop tasks
 * in SubLogTaskManager and only print a SubLogException.
 */
package com.syronix.common.logger;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.sublog.TaskCondition;
import com.syronix.common.logger.sublog.SubLogTaskManager;
import com.syronix.common.logger.sublog.SubLogException;

public final class Log {
    private static final int SUBTAG_LENGHT = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArcLogger log;
    /**
     * Five slots that start as null. Empty or null slots are free and are skipped when joining.
     */
    private String[] subTags;
    /**
     * Kept in step with subTags by updateSubTags. Each present tag is followed by a semicolon,
     * e.g. net;ui;.
     */
    private String subTagString;

    /**
     * Uses an ArcLogger with an empty tag.
     */
    public Log() {
        this.subTags = new String[5];
        this.subTagString = "";
        this.log = new ArcLogger("", true);
    }

    public Log(String tag, boolean isMainClass) {
        this.subTags = new String[5];
        this.subTagString = "";
        this.log = new ArcLogger(tag, isMainClass);
    }

    /**
     * Uses the simple class name, so a nested class Outer.Inner is tagged Inner. cls must be
     * non-null.
     */
    public Log(Class cls, boolean isMainClass) {
        this.subTags = new String[5];
        this.subTagString = "";
        this.log = new ArcLogger(cls.getSimpleName(), isMainClass);
    }

    /**
     * Always returns null, so startSubLogTask hands SubLogTaskManager a null condition.
     */
    public static TaskCondition getTaskCondition(String tag) {
        return null;
    }

    /**
     * Starts the task named taskid with the given tags. A SubLogException is printed and not
     * rethrown, so callers cannot tell whether the task started.
     */
    public static void startSubLogTask(String taskid, String... tags) {
        if (PatchProxy.proxy(new Object[]{taskid, tags}, null, changeQuickRedirect, true, 21083, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SubLogTaskManager.getInstance().startTask(taskid, getTaskCondition(taskid), tags);
        } catch (SubLogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the task with an empty tag array; failures are only printed.
     */
    public static void stopSubLogTask(String taskid) {
        if (PatchProxy.proxy(new Object[]{taskid}, null, changeQuickRedirect, true, 21084, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SubLogTaskManager.getInstance().stopTask(taskid, new String[0]);
        } catch (SubLogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the first free slot, so slots [a, "", b] plus c become [a, c, b] with subTagString
     * a;c;b;. An empty tag is ignored, and when all five slots are taken the new tag is dropped
     * without notice.
     */
    public Log addSubTag(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 21067, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        // A tag already held in a later slot is not stored twice
        if (!TextUtils.isEmpty(tag) && !java.util.Arrays.asList(this.subTags).contains(tag)) {
            int i = 0;
            while (true) {
                String[] strArr = this.subTags;
                if (i >= strArr.length) {
                    break;
                } else if (TextUtils.isEmpty(strArr[i])) {
                    this.subTags[i] = tag;
                    updateSubTags();
                    break;
                } else {
                    String[] strArr2 = this.subTags;
                    if (strArr2[i].equals(tag)) {
                        break;
                    }
                    i++;
                }
            }
        }
        return this;
    }

    /**
     * Rebuilds the joined string from all five slots in index order. Callers run it after each
     * change so that formatSubTags sees current tags.
     */
    private void updateSubTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            if (!TextUtils.isEmpty(this.subTags[i])) {
                sb.append(this.subTags[i]);
                sb.append(";");
            }
        }
        this.subTagString = sb.toString();
    }

    /**
     * Clears only the first slot equal to tag, leaving a gap that addSubTag may refill. An unknown
     * or empty tag changes nothing.
     */
    public Log removeSubTag(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 21069, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        if (!TextUtils.isEmpty(tag)) {
            int i = 0;
            while (true) {
                String[] strArr = this.subTags;
                if (i >= strArr.length) {
                    break;
                } else if (tag.equals(strArr[i])) {
                    this.subTags[i] = "";
                    updateSubTags();
                    break;
                } else {
                    i++;
                }
            }
        }
        return this;
    }

    /**
     * Empties every slot and the joined string directly instead of calling updateSubTags; the
     * result is empty either way. There is no PatchProxy check here.
     */
    public Log removeAllSubTag() {
        int i = 0;
        while (true) {
            String[] strArr = this.subTags;
            if (i >= strArr.length) {
                return this;
            }
            strArr[i] = "";
            this.subTagString = "";
            i++;
        }
    }

    /**
     * d goes to ArcLogger.info, so it is stored at level 2 like i, not at debug level 1.
     */
    public Log d(String log) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 21070, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        this.log.info(formatSubTags(), log);
        return this;
    }

    public Log i(String log) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 21071, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        this.log.logInfo(formatSubTags(), log);
        return this;
    }

    public Log w(String log) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 21072, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        this.log.warn(formatSubTags(), log);
        return this;
    }

    public Log json(String json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 21073, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        // The text goes through ArcLogger.encode first, so outside debug builds it is stored
        // Base64-wrapped at error level. json and encode behave the same.
        this.log.error(formatSubTags(), this.log.encode(json));
        return this;
    }

    public Log encode(String log) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 21074, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        this.log.error(formatSubTags(), this.log.encode(log));
        return this;
    }

    public Log e(String log) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 21075, new Class[]{String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        this.log.error(formatSubTags(), log);
        return this;
    }

    public Log e(String format, Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{format, args}, this, changeQuickRedirect, false, 21076, new Class[]{String.class, Object[].class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        // String.format runs before ArcLogger is reached, so a bad format throws here.
        this.log.error(formatSubTags(), String.format(format, args));
        return this;
    }

    public Log e(Throwable e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 21077, new Class[]{Throwable.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        // Only the throwable's message is stored; the throwable must be non-null.
        this.log.error(formatSubTags(), e);
        return this;
    }

    public Log e(String log, Throwable e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{log, e}, this, changeQuickRedirect, false, 21078, new Class[]{String.class, Throwable.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        // A Throwable matches ArcLogger.error(String, String, Object), so the stored text is
        // "message = " + log + the throwable's toString.
        this.log.error(formatSubTags(), log, e);
        return this;
    }

    public Log e(String tag, String log) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, log}, this, changeQuickRedirect, false, 21079, new Class[]{String.class, String.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        // e(format, arg) with one String argument resolves here: log it as e(String, Object...) does
        if (tag != null && tag.contains("%")) {
            // Passing an explicit Object[] selects e(String, Object...), which formats tag with
            // log as its only argument: "took %s ms" with "12" gives "took 12 ms".
            return e(tag, new Object[]{log});
        }
        // Without a percent sign, the first argument is the tag itself, so thread info and
        // sub-tags are left out. e("net", "timeout") is stored under the instance tag plus "_net".
        this.log.error(tag, log);
        return this;
    }

    /**
     * Uses the caller's tag instead of formatSubTags. The format is applied before logging.
     */
    public Log e(String tag, String format, Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, format, args}, this, changeQuickRedirect, false, 21080, new Class[]{String.class, String.class, Object[].class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        this.log.error(tag, String.format(format, args));
        return this;
    }

    public Log e(String tag, String log, Throwable e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, log, e}, this, changeQuickRedirect, false, 21081, new Class[]{String.class, String.class, Throwable.class}, Log.class);
        if (proxy.isSupported) {
            return (Log) proxy.result;
        }
        // The Throwable binds to ArcLogger.error(String, String, Object), which stores "message =
        // " + log + the throwable's toString.
        this.log.error(tag, log, e);
        return this;
    }

    /**
     * Thread main with id 2 and sub-tags net and ui gives "ThreadInfo main[2];net;ui;". With no
     * sub-tags the result ends in a bare semicolon.
     */
    private String formatSubTags() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21082, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return String.format("ThreadInfo %s[%s];%s", Thread.currentThread().getName(), Long.valueOf(Thread.currentThread().getId()), this.subTagString);
    }
}
