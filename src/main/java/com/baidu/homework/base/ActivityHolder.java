package com.baidu.homework.base;

import android.app.Application;

/**
 * Hands out the running application and what kind of app it is.
 */
public final class ActivityHolder {
    public static Application getApplication() {
        return BaseApplication.getApplication();
    }

    /** The app's module name, the last part of its package: "airclass". */
    public static String currentType() {
        String pkg = getApplication().getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }
}
