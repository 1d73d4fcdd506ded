/*
 * Gives a folder under the application's files folder, named after a DirType and made the first
 * time it is asked for.
 */
package com.baidu.homework.common.utils;

import com.baidu.homework.base.ActivityHolder;

import java.io.File;
import java.util.Locale;

/**
 * The app's own folders, each under its private files folder.
 */
public final class DirectoryManager {
    public enum DirType {
        DATA
    }

    /** The folder of the type, made if it is not there yet. */
    public static File getDirectory(DirType type) {
        // Locale.ROOT keeps the name "data" for DATA whatever the device's language.
        File dir = new File(ActivityHolder.getApplication().getFilesDir(), type.name().toLowerCase(Locale.ROOT));
        dir.mkdirs();
        return dir;
    }
}
