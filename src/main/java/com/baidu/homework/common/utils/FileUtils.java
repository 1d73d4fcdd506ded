/*
 * Small static file helpers; writeFile makes the parent folders first, then writes the whole array
 * in one go.
 */
package com.baidu.homework.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's file helpers: the shared storage's state, free space, and writing a file whole.
 */
public final class FileUtils {
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Bytes free for the app on the volume of dir. */
    public static long getAvailableSpace(File dir) {
        // Zero when dir names no volume.
        return dir.getUsableSpace();
    }

    /** Writes data to path, making its folder; false when that fails. */
    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The file is truncated, not appended to; try-with-resources closes it, and a failure in
        // writing or closing gives false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
