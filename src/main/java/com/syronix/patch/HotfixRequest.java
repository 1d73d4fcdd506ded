/*
 * An immutable value that names a patch and its version. HotfixDownloader and HotfixCallback both
 * put its toString into their log lines, and HotfixCallback puts its version into the toast.
 */
package com.syronix.patch;

/**
 * A patch to apply: its file's path without ".jar", and the version it is reported under.
 */
public class HotfixRequest {
    private final String patchPath;
    private final String version;

    public HotfixRequest(String patchPath, String version) {
        this.patchPath = patchPath;
        this.version = version;
    }

    public String getPatchPath() {
        return patchPath;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "HotfixRequest(" + patchPath + ", " + version + ")";
    }
}
