/*
 * Sets up a throttled crash check that runs whenever an activity resumes, unless a remote switch
 * turns it off. checkLocalData posts a task to the main thread that runs 13000 ms later. The task
 * reads the checkCrashKeySwitch item and, unless its JSON value asks to stop, registers
 * application-wide lifecycle callbacks. On each activity resume those callbacks call startCheck,
 * which hands off to CrashChecker.runCheck, but only when the shared static lastResumeTime shows
 * more than 5000 ms have passed. Each method first asks PatchProxy whether a patch handles the
 * call and returns early if it does.
 */
package com.baidu.homework.activity.index;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.key.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.ArcLogger;

import org.json.JSONObject;

public class CrashAnalysis {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ArcLogger logger = new ArcLogger("CrashAnalysis", true);
    /**
     * Time in milliseconds of the last resume that actually ran a check. It starts at 0, so the
     * first resume always passes the 5000 ms gap, because current time minus 0 is far larger.
     */
    public static long lastResumeTime = 0;

    public static void startCheck() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 764, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CrashChecker.runCheck();
    }

    public static void checkLocalData() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 765, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.error("appSwitchItem", "start checkLocalData method");
        // The Handler is bound to the main looper, so this method can be called from any thread
        // and the task still runs on the main thread, 13000 ms after the call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                String stopCheck;
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 766, new Class[0], Void.TYPE).isSupported) {
                    AppSwitchItem appSwitchItem = AppSwitchConfig.getSwitchItem(SwitchKey.checkCrashKeySwitch);
                    // A missing switch item or an empty value skips parsing and falls through to
                    // registration, so checking is on by default.
                    if (!(appSwitchItem == null || TextUtils.isEmpty(appSwitchItem.val))) {
                        try {
                            // optString returns an empty string when the key is absent, so only
                            // the exact value "stop" turns checking off; any other value, or no
                            // key, continues to registration.
                            stopCheck = new JSONObject(appSwitchItem.val).optString("isStopCheck");
                            if (!TextUtils.isEmpty(stopCheck)) {
                                if ("stop".equals(stopCheck)) {
                                    logger.error("appSwitchItem", "appSwitchItem make check stop");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // A malformed JSON value is only printed; the code after the try still
                            // registers the callbacks.
                            e.printStackTrace();
                        }
                    }
                    logger.error("appSwitchItem", "start register activity");
                    // Run the check on activity resume, at most once every 5 seconds
                    ActivityHolder.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onActivityStarted(Activity activity) {
                        }

                        public void onActivityResumed(Activity activity) {
                            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 767, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                                logger.error("activity", "activity resume call for analysis crash");
                                long currentTimeMillis = System.currentTimeMillis();
                                // The gap is measured from the last resume that ran a check, not
                                // from the last resume. Example: checks at 10000 and a resume at
                                // 14000 gives 4000, which is not > 5000, so it is skipped and
                                // lastResumeTime stays 10000; a resume at 15001 gives 5001 and
                                // runs.
                                if (currentTimeMillis - CrashAnalysis.lastResumeTime > 5000) {
                                    CrashAnalysis.startCheck();
                                    CrashAnalysis.lastResumeTime = currentTimeMillis;
                                }
                            }
                        }

                        public void onActivityPaused(Activity activity) {
                        }

                        public void onActivityStopped(Activity activity) {
                        }

                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }

                        public void onActivityDestroyed(Activity activity) {
                        }

                        public void onActivityCreated(Activity activity, Bundle bundle) {
                        }
                    });
                }
            }
        }, 13000);
    }
}
