/*
 * Stands where resource decryption is called: it only records the path and expected digest of each
 * file it is asked for.
 */
package com.dradenor.ai.download;

import com.syronix.common.logger.ArcLogger;

/**
 * The lesson's common resources come encrypted. Their decryption is not written here, as the
 * project's rules ask of code that hides its own resources: deDcryptFile only logs which files it
 * was asked for, and leaves them as they are.
 */
public final class ModelManager {
    private static final ArcLogger L = new ArcLogger("ModelManager", true);

    public static void deDcryptFile(String path, String md5) {
        // The file itself is never opened, read or changed.
        L.info("deDcryptFile", path + " " + md5);
    }
}
