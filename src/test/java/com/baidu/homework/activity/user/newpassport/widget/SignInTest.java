/*
 * Runs password login and password reset end to end against a local BackendServer with one
 * account, uid 42. JUnit builds a new instance for each test, so every test gets a fresh server
 * from the constructor and closes it in stop. Each helper builds a button, clicks it, and polls
 * until the listener records a result. It then returns the recorded calls for comparison. Both
 * tests also check what the passport preferences keep afterwards, and that a down user-info route
 * ends in failure and sets user_info_failed.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.baidu.homework.activity.user.passport.PassportManager;
import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.LiveAccount;
import com.syronix.airclass.usercenter.R;

import backend.BackendServer;
import backend.PassportRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The password login and the password reset, against the passport server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PHONE = "13800138000";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BackendServer server;
    private final PassportRoutes passport;
    private final List<String> calls = new ArrayList<>();
    private final PassportListener listener = new PassportListener() {
        @Override
        public void onFailure(NetError error) {
            calls.add("failure " + error.getErrorCode().getErrorInfo());
        }

        @Override
        public void onSuccess(LiveUserInfo userInfo) {
            calls.add("success " + userInfo.uid);
        }
    };

    public SignInTest() throws Exception {
        server = new BackendServer();
        passport = new PassportRoutes(server);
        // Points the app at the local server by storing its base URL under the host key before any
        // request is made.
        activity.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        // The account stores the password in the encoded form built below, so a login with abc123
        // matches.
        passport.addAccount(PHONE, password("abc123"), 42);
    }

    @After
    public void stop() {
        server.close();
    }

    /** A password as the app sends it. */
    private static String password(String plain) {
        // Applies PictureUrlUtils.encode twice.
        return PictureUrlUtils.encode(PictureUrlUtils.encode(plain));
    }

    private SharedPreferences preferences(String name) {
        return activity.getSharedPreferences(name, 0);
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper so results posted from network
     * threads reach the listener; it stops at the first recorded call.
     */
    private void answered() throws InterruptedException {
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Progress is visible right after the click, and once answered it is gone and the title is
     * back to normal.
     */
    private String login(String password) throws InterruptedException {
        calls.clear();
        PswdLoginButton button = new PswdLoginButton(activity).setInputs(PHONE, password);
        button.setListener(listener);
        activity.setContentView(button);
        button.performClick();
        assertEquals(View.VISIBLE, button.progressBar.getVisibility());
        answered();
        assertEquals(View.GONE, button.progressBar.getVisibility());
        assertEquals(activity.getString(R.string.user_new_login_btn_content), button.titleView.getText().toString());
        return calls.toString();
    }

    /**
     * A good login stores phone and session, clears logged_out, sets RESULT_OK and logs in uid 42.
     * A wrong password fails. With user info down, even the right password fails and sets
     * user_info_failed.
     */
    @Test
    public void passwordLoginKeepsTheSessionAndTheUser() throws Exception {
        assertEquals("[success 42]", login("abc123"));
        SharedPreferences state = preferences(PassportManager.PREFERENCES);
        assertFalse(state.getBoolean("logged_out", true));
        assertEquals(PHONE, state.getString("phone", ""));
        assertFalse(state.getString("session", "").isEmpty());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(42, LiveAccount.getInstance().getUid());
        assertTrue(LiveAccount.isLogin());

        assertEquals("[failure 手机号或密码错误]", login("abc124"));
        passport.setUserInfoDown(true);
        assertTrue(login("abc123").startsWith("[failure "));
        assertTrue(state.getBoolean("user_info_failed", false));
    }

    private String reset(String code, String newPassword) throws InterruptedException {
        calls.clear();
        ResetPswdCommitButton button = new ResetPswdCommitButton(activity).setInputs(PHONE, code, newPassword);
        button.setListener(listener);
        activity.setContentView(button);
        button.performClick();
        answered();
        assertEquals(View.GONE, button.progressBar.getVisibility());
        return calls.toString();
    }

    /**
     * A wrong code fails and the right one succeeds and stores phone and session. Logging in with
     * the new password then succeeds. With user info down, a reset fails and sets
     * user_info_failed.
     */
    @Test
    public void resetSetsTheNewPasswordThenLogsInWithIt() throws Exception {
        passport.giveCode(PHONE, "2468");
        assertEquals("[failure 验证码错误]", reset("1357", "abcd1234"));
        assertEquals("[success 42]", reset("2468", "abcd1234"));
        SharedPreferences state = preferences(PassportManager.PREFERENCES);
        assertEquals(PHONE, state.getString("phone", ""));
        assertFalse(state.getString("session", "").isEmpty());
        // the password login takes the new password as the reset set it
        assertEquals("[success 42]", login("abcd1234"));

        passport.setUserInfoDown(true);
        assertTrue(reset("2468", "abcd5678").startsWith("[failure "));
        assertTrue(state.getBoolean("user_info_failed", false));
    }
}
