/*
 * Passes app-wide lifecycle changes to the current screen and to RouterManager. On resume, if the
 * last focused activity is a BaseCacheHybridActivity, it is told the app entered the foreground;
 * then the RouterManager executor is resumed, and work is scheduled at once if any activity is
 * tracked. On stop, the same activity type gets the background notice and the executor is shut
 * down. The companion adapter calls these methods for ON_RESUME and ON_STOP.
 */
package com.syronix.common.lifecycle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.router.RouterManager;
import com.dradenor.base.ApplicationStatus;

public class ApplicationObserver implements LifecycleObserver {

    private static final String TAG = ApplicationObserver.class.getName();
    public static ChangeQuickRedirect changeQuickRedirect;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // When PatchProxy reports the call as supported for changeQuickRedirect, it has already
        // handled the call, so the body here is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity=ApplicationStatus.getLastTrackedFocusedActivity();
        if(activity instanceof BaseCacheHybridActivity){
            ((BaseCacheHybridActivity) activity).onEnterForeground();
        }
        // The executor is resumed whether or not an activity is tracked; only scheduleAtOnce needs
        // a non-null activity.
        RouterManager.instance().resumeExecutorService();
        if (activity != null) {
            RouterManager.instance().scheduleAtOnce();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity=ApplicationStatus.getLastTrackedFocusedActivity();
        if(activity instanceof BaseCacheHybridActivity){
            ((BaseCacheHybridActivity) activity).onEnterBackground();
        }
        RouterManager.instance().shutdownNow();
    }


}
