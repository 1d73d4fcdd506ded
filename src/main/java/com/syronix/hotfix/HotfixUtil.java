/*
 * Static helpers for applying Robust patches. They build jar paths under the app data directory
 * and keep the debug patch name and the last server patch name in DataStorage. executeRobust hands
 * a patch path to HotfixDownloader with a HotfixCallback, and TethysHotfixUpdater reads the stored
 * names at startup to find a jar on disk and apply it.
 */
package com.syronix.hotfix;

import android.text.TextUtils;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.event.EventLevel;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.RobustApkHashUtils;
import com.syronix.common.logger.ArcLogger;
import com.syronix.common.datastorage.DataStorage;
import com.syronix.patch.HotfixCallback;
import com.syronix.patch.HotfixDownloader;
import com.syronix.patch.HotfixRequest;

import java.io.File;

public class HotfixUtil {
    /**
     * Fixed once at class load with a trailing separator, so getHotfixPath only needs to append
     * the name.
     */
    static final String PATCH_PATH = DirectoryManager.getDirectory(DirectoryManager.DirType.DATA).getAbsolutePath() + File.separator;
    public static final ArcLogger L = new ArcLogger("robust", true);

    public static void executeRobust(String patchPath, boolean isShowToast, String debugVersion) {
        L.error("HotfixUtil", "executeRobust, path = " + patchPath + ", isShowToast = " + isShowToast);
        if (TextUtils.isEmpty(patchPath)) {
            L.error("HotfixUtil", "executeRobust, path is empty");
            return;
        }
        // The path is passed on without its extension, so /data/p/abc.jar becomes /data/p/abc; any
        // other path is kept as given.
        if (patchPath.endsWith(".jar")) {
            patchPath = patchPath.substring(0, patchPath.length() - 4);
        }

        EventLevel.report(LiveEvent.HOTFIX_EXECUTE, true,
                new String[]{"patchPath", patchPath, "version", debugVersion});

        HotfixRequest request = new HotfixRequest(patchPath, debugVersion);
        new HotfixDownloader(BaseApplication.getApplication(), request, new HotfixCallback(isShowToast)).start();
    }

    /**
     * An empty name yields an empty string rather than the bare directory, and callers test for
     * that to skip the file check. Otherwise abc maps to PATCH_PATH + abc.jar.
     */
    public static String getHotfixPath(String jarName) {
        if (TextUtils.isEmpty(jarName)) {
            return "";
        }
        return PATCH_PATH + jarName + ".jar";
    }

    private static final String DEBUG_PATCH_NAME_KEY = "DEBUG_PATCH_NAME_KEY";

    public static String getDebugName() {
        return DataStorage.get(DEBUG_PATCH_NAME_KEY);
    }

    public static void setDebugName(String jarName) {
        L.error("HotfixUtil", "setDebugName, name = " + jarName);
        DataStorage.put(DEBUG_PATCH_NAME_KEY, jarName);
    }

    public static String getRobustHash() {
        return RobustApkHashUtils.readRobustApkHash(BaseApplication.getApplication());
    }

    private static final String SERVER_PATCH_NAME_KEY = "SERVER_PATCH_NAME_KEY";

    /**
     * Callers store the MD5-derived jar name of the last downloaded server patch here, not the raw
     * sign; an empty string clears it.
     */
    public static void setLastSavedPatchSign(String hash) {
        DataStorage.put(SERVER_PATCH_NAME_KEY, hash);
    }

    public static String getLastSavedPatchSign() {
        return DataStorage.get(SERVER_PATCH_NAME_KEY);
    }
}
