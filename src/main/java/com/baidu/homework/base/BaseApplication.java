package com.baidu.homework.base;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.baidu.homework.activity.index.CrashAnalysis;
import com.dradenor.base.ApplicationStatus;
import com.syronix.common.lifecycle.ApplicationObserver;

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
        ApplicationStatus.init(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
    }
}
