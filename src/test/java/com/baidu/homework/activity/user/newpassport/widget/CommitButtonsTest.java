/*
 * Checks the passport commit buttons' visible state and enable rules. A click shows loading text
 * and a progress bar unless a listener intercepts it, and setState returns the button to normal.
 * The setInputs checks enable the button only for a full eleven-digit phone and inputs that are
 * long enough.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syronix.airclass.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommitButtonsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Title, the "more" text when shown, and the progress bar's visibility. */
    private static String state(AbsCommitButton<?> button) {
        TextView more = button.findViewById(R.id.tv_more);
        return "" + button.titleView.getText() + (more.getVisibility() == View.VISIBLE ? more.getText() : "")
                + (button.progressBar.getVisibility() == View.VISIBLE ? " progress" : "");
    }

    private String text(int resId) {
        return activity.getString(resId);
    }

    /**
     * Without a listener, a click switches to the loading text and shows progress, and setState(1)
     * restores the normal text. An unknown state and a null config change nothing. Once
     * interceptClick returns true, the click leaves the button normal, and after states 2 then 3
     * it is still normal.
     */
    @Test
    public void commitButtonShowsLoadingOnClickUnlessTheListenerTakesIt() {
        JiGuangLoginButton button = new JiGuangLoginButton(activity);
        String normal = text(R.string.jiguang_approve_login_content);
        assertEquals(normal, state(button));
        button.performClick();
        assertEquals(text(R.string.user_new_login_btn_content_ing) + "... progress", state(button));
        button.setState(1);
        assertEquals(normal, state(button));
        // no such state, no config: nothing changes
        button.setState(9);
        button.setConfig(null);
        assertEquals(normal, state(button));

        button.setListener(new PassportListener() {
            @Override
            public boolean interceptClick() {
                return true;
            }
        });
        button.performClick();
        assertEquals(normal, state(button));
        button.setState(2);
        button.setState(3);
        assertEquals(normal, state(button));
    }

    /**
     * The phone is full at 11 digits, spaced or not, and 10 digits or null disable the button. The
     * code needs 4 characters for pin login and reset. The password needs 6 for login and 8 as the
     * new password on reset. setInputs returns the button, so the calls chain.
     */
    @Test
    public void buttonsEnableForAFullPhoneAndLongEnoughInputs() {
        PinLoginButton pin = new PinLoginButton(activity);
        assertEquals(text(R.string.user_new_login_btn_content), state(pin));
        assertTrue(pin.setInputs("138 0013 8000", "abcd", null).buttonContainer.isEnabled());
        assertFalse(pin.setInputs("1380013800", "abcd", null).buttonContainer.isEnabled());
        assertFalse(pin.setInputs("13800138000", "abc", null).buttonContainer.isEnabled());
        assertFalse(pin.setInputs(null, "abcd", null).buttonContainer.isEnabled());

        PswdLoginButton password = new PswdLoginButton(activity);
        assertTrue(password.setInputs("13800138000", "abc123").buttonContainer.isEnabled());
        assertFalse(password.setInputs("13800138000", "abc12").buttonContainer.isEnabled());
        assertFalse(password.setInputs(null, "abc123").buttonContainer.isEnabled());

        ResetPswdCommitButton reset = new ResetPswdCommitButton(activity);
        assertEquals(text(R.string.user_new_setting_password_click_content), state(reset));
        assertTrue(reset.setInputs("138 0013 8000", "1234", "abcd1234").buttonContainer.isEnabled());
        assertFalse(reset.setInputs("13800138000", "123", "abcd1234").buttonContainer.isEnabled());
        assertFalse(reset.setInputs("13800138000", "1234", "abc1234").buttonContainer.isEnabled());
        assertFalse(reset.setInputs(null, "1234", "abcd1234").buttonContainer.isEnabled());
    }
}
