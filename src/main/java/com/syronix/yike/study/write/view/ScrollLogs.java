/*
 * Static logging helpers for the sticky scroll code. Both methods write through one shared
 * ArcLogger named scrollLog, and only while LiveAccount.isLogEnabled() is true. Both send to the
 * logger's error level, so debug and info lines differ only by the caller's tag.
 */
package com.syronix.yike.study.write.view;

import com.baidu.homework.livecommon.LiveAccount;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.ArcLogger;

public class ScrollLogs {
    public static class ScrollLogger {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ArcLogger logger = new ArcLogger("scrollLog", true);

        public static void logDebug(String TAG, String message) {
            if (PatchProxy.proxy(new Object[]{TAG, message}, null, changeQuickRedirect, true, 28339, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The check runs on each call, so a change to the logging setting applies from the
            // next message.
            if (!LiveAccount.isLogEnabled()) {
                return;
            }
            logger.error(TAG, message);
        }

        public static void logInfo(String TAG, String message) {
            if (PatchProxy.proxy(new Object[]{TAG, message}, null, changeQuickRedirect, true, 28340, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!LiveAccount.isLogEnabled()) {
                return;
            }
            logger.error(TAG, message);
        }
    }
}
