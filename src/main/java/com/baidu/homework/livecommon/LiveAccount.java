/*
 * Answers account and build questions from the "live_account" preferences file, read through the
 * application each time, so a change written there shows at the next call. The single instance
 * exists for getUid() and getUserName(); the rest are static.
 */
package com.baidu.homework.livecommon;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.base.DebugConfig;

/**
 * The signed-in user, as the sign-in kept it in the preferences file "live_account" (uid, vip,
 * blue_style, sale_app).
 * Uid 0 is nobody.
 */
public class LiveAccount {
    public static final String PREFERENCES = "live_account";
    private static final LiveAccount INSTANCE = new LiveAccount();

    public static LiveAccount getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public long getUid() {
        // A missing "uid" reads as 0, so a fresh install counts as signed out.
        return preferences().getLong("uid", 0);
    }

    /** The user's name as the sign-in kept it; empty for nobody. */
    public String getUserName() {
        return preferences().getString("name", "");
    }

    public static boolean isLogin() {
        return INSTANCE.getUid() != 0;
    }

    /** The live features are on for a signed-in user. */
    public static boolean isEnabled() {
        return isLogin();
    }

    public static boolean isVip() {
        // A "vip" flag left after signing out doesn't count, since the uid is checked first.
        return isLogin() && preferences().getBoolean("vip", false);
    }

    /** The blue look of the home page's tabs, when the account has it. */
    public static boolean isBlueStyle() {
        // Unlike isVip, not tied to sign-in: the flag counts whether or not a uid is stored.
        return preferences().getBoolean("blue_style", false);
    }

    /** The sales edition of the app, whose tab titles take their sizes from the layout. */
    public static boolean isSaleApp() {
        return preferences().getBoolean("sale_app", false);
    }

    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    /** This is the live-class app, not the homework app whose classes it shares. */
    public static boolean isLiveApp() {
        // Fixed answers for shared code that branches on them: isLiveApp is always true and
        // isZybApp always false.
        return true;
    }

    public static boolean isZybApp() {
        return false;
    }

    /** Whether the app writes its detailed logs: in debug builds. */
    public static boolean isLogEnabled() {
        return DebugConfig.isDebug();
    }

    /** The server environment, "release" or "prerelease" under "env"; a test environment when unset. */
    public static boolean isReleaseEnv() {
        // A missing "env" reads as "", which is neither value, so both checks give false.
        return "release".equals(preferences().getString("env", ""));
    }

    public static boolean isPreReleaseEnv() {
        return "prerelease".equals(preferences().getString("env", ""));
    }

    public static Application getApplication() {
        // Every preference read goes through this application, so ActivityHolder must have it
        // before any call.
        return ActivityHolder.getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }
}
