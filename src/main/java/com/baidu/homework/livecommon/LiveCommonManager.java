/*
 * Fixed settings the live classroom asks of its host app; here the built-in core is always on.
 */
package com.baidu.homework.livecommon;

/**
 * What the live classroom is given by the app it runs in.
 */
public final class LiveCommonManager {
    /** The app ships the game runtime's core, so a lesson needn't download one that matches it. */
    public static boolean isBuiltInCoreEnabled() {
        return true;
    }
}
