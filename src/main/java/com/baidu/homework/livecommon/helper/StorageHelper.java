/*
 * Asks StatFs for the total bytes of the file system that holds the given path.
 */
package com.baidu.homework.livecommon.helper;

import android.os.StatFs;

/**
 * Sizes of the storage that holds a path.
 */
public final class StorageHelper {
    /** Bytes in all, or 0 when the path's storage can't be read. */
    public static long getTotalSpace(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
