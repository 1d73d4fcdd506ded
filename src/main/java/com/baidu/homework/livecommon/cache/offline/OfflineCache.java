/*
 * Reports whether the offline folder under the app's data directory has at least one entry; Holder
 * gives the single shared instance.
 */
package com.baidu.homework.livecommon.cache.offline;

import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;

/**
 * The classroom's offline cache of its common pages, in the folder offline of the app's data.
 */
public final class OfflineCache {
    public boolean isReady() {
        String[] pages = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.DATA), "offline").list();
        // File.list returns null when the folder is missing or unreadable, which counts as not
        // ready.
        return pages != null && pages.length > 0;
    }

    public static final class Holder {
        private static final OfflineCache INSTANCE = new OfflineCache();

        public static OfflineCache getInstance() {
            return INSTANCE;
        }
    }
}
