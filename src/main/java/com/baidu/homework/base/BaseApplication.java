package com.baidu.homework.base;

import android.app.Application;

import com.baidu.homework.activity.index.CrashAnalysis;
import com.syronix.hotfix.TethysHotfixUpdater;

/**
 * The app's Application: starts what the app needs at start-up.
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        CrashAnalysis.checkLocalData();
        TethysHotfixUpdater.init(this);
    }
}
