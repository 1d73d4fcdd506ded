/*
 * Checks whether a package is installed by asking the package manager for its info with no flags.
 * A NameNotFoundException from that lookup means the package is not installed.
 */
package com.syronix.page.util;

import android.content.pm.PackageManager;

/**
 * Whether an app is installed on the phone.
 */
public final class AppInstallUtils {
    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
