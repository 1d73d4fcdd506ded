/*
 * One shared instance stores the login state in a private preferences file, so the several
 * services and events registered as it all read and write the same values. Each write uses apply,
 * which updates the in-memory values at once and saves to disk in the background.
 */
package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.activity.user.livecommon.login.LoginStateStore;
import com.baidu.homework.base.ActivityHolder;
import com.syronix.event.type.login.LoginSucEvent;
import com.syronix.event.type.user.UserInfoFailEvent;
import com.syronix.service.api.login.LoginPhoneService;
import com.syronix.service.api.user.UserInfoStateService;

/**
 * The sign-in's state, kept in the preferences file "passport": the session of the last login
 * ("session"), its phone ("phone"), whether the user logged out ("logged_out") and whether the
 * user info failed to load after the login ("user_info_failed"). The app registers it as the
 * login services and the receiver of the login events.
 */
public class PassportManager implements LoginStateStore, LoginPhoneService, UserInfoStateService, LoginSucEvent, UserInfoFailEvent {
    public static final String PREFERENCES = "passport";
    private static final PassportManager INSTANCE = new PassportManager();

    public static PassportManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        // Looked up on every call through the Application, which BaseApplication.onCreate sets.
        // Called before that, getApplication returns null and this throws.
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveLoginResult(String session) {
        preferences().edit().putString("session", session).apply();
    }

    public String getSession() {
        // Falls back to the given default when no session has been saved.
        return preferences().getString("session", "");
    }

    @Override
    public void setLoggedOut(boolean loggedOut) {
        preferences().edit().putBoolean("logged_out", loggedOut).apply();
    }

    @Override
    public void savePhone(String phone) {
        preferences().edit().putString("phone", phone).apply();
    }

    @Override
    public void setFetchFailed(boolean failed) {
        preferences().edit().putBoolean("user_info_failed", failed).apply();
    }

    /** A login with phone succeeded. */
    @Override
    public void send(String phone) {
        // A new login clears the logged-out flag, then keeps the phone.
        setLoggedOut(false);
        savePhone(phone);
    }

    /**
     * This send takes a boolean, which sets it apart from the login event's send(String).
     */
    @Override
    public void send(boolean userInfoFailed) {
        setFetchFailed(userInfoFailed);
    }
}
