/*
 * Checks the passport input widgets. The password row covers hint, clear button, length cap,
 * keyboard, masking and validation toasts. The code row covers sending and the countdown against a
 * local BackendServer. calls records callbacks in order so each test can compare the whole
 * sequence. The server is created only by the send test, and stop closes it after each test. The
 * code countdown depends on how long ago a send was recorded for a phone, kept in the static
 * lastSendRecord, so a new widget for the same phone takes up the remaining time.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.homework.base.HostConfig;
import com.syronix.airclass.usercenter.R;

import backend.BackendServer;
import backend.PassportRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback events in the order they fired; each test compares the whole sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private BackendServer server;

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
    }

    /**
     * Password row with a hint and a 14-character cap, logging confirm and each text change into
     * calls.
     */
    private PswdWidget passwordField() {
        PswdWidget widget = new PswdWidget(activity);
        widget.setConfig(PswdWidget.PswdOptions.create("请输入密码", 14));
        widget.setCallback(new PswdWidget.PswdListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onTextChanged2(String text) {
                calls.add("text " + text);
            }
        });
        activity.setContentView(widget);
        return widget;
    }

    /**
     * Text, then the hint when visible, then "clear" when the clear button is visible, joined by
     * "|".
     */
    private String row(AbsInputWidget<?, ?> widget) {
        return widget.editText.getText() + "|" + (widget.hintView.getVisibility() == View.VISIBLE ? widget.hintView.getText() : "")
                + "|" + (widget.clearView.getVisibility() == View.VISIBLE ? "clear" : "");
    }

    /**
     * Setting "abc" and then clearing logs two text changes; a tap logs nothing, and
     * IME_ACTION_DONE logs confirm. With a null config the 14 cap still holds, so 20 typed
     * characters are cut to abcdefghij1234.
     */
    @Test
    public void inputRowShowsItsHintClearButtonAndLengthCap() {
        PswdWidget widget = passwordField();
        assertEquals("|请输入密码|", row(widget));
        widget.editText.setText("abc");
        assertEquals("abc||clear", row(widget));
        widget.clearView.performClick();
        assertEquals("|请输入密码|", row(widget));
        // a tap only starts typing; the keyboard's action confirms
        widget.editText.performClick();
        assertEquals("[text abc, text ]", calls.toString());
        widget.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // no config: the last one stays
        widget.setConfig(null);
        widget.editText.setText("abcdefghij1234567890");
        assertEquals("abcdefghij1234||clear", row(widget));
        assertEquals("[text abc, text , confirm, text abcdefghij1234]", calls.toString());
    }

    @Test
    public void focusStateBringsAndTakesTheKeyboard() {
        PswdWidget widget = passwordField();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The second argument delays the keyboard: it is not up at 99 ms and is up at 100 ms,
        // while focus and cursor change at once.
        widget.setFocusState(true, 100);
        assertTrue(widget.editText.hasFocus());
        assertTrue(widget.editText.isCursorVisible());
        ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
        assertFalse(Shadows.shadowOf(keyboard).isSoftInputVisible());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(Shadows.shadowOf(keyboard).isSoftInputVisible());

        // Losing focus with no delay hides both the cursor and the keyboard once the looper has
        // run.
        widget.setFocusState(false, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(widget.editText.isCursorVisible());
        assertFalse(Shadows.shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * The checked toggle sets TYPE_TEXT_VARIATION_PASSWORD and the unchecked one sets
     * VISIBLE_PASSWORD; either way the cursor stays at the end, index 3.
     */
    @Test
    public void passwordStartsMaskedAndTheToggleUnmasksIt() {
        PswdWidget widget = passwordField();
        widget.editText.setText("abc");
        assertTrue(widget.editText.getTransformationMethod() instanceof PasswordTransformationMethod);
        ToggleButton toggle = widget.findViewById(R.id.tb_hide_visible);
        toggle.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, widget.editText.getInputType());
        toggle.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, widget.editText.getInputType());
        assertEquals(3, widget.editText.getSelectionStart());
    }

    /**
     * The toast record is reset first, so "null" in the result means the check showed no toast.
     */
    private String check(PswdWidget widget, String password) {
        ShadowToast.reset();
        widget.editText.setText(password);
        return widget.initView() + " " + ShadowToast.getTextOfLatestToast();
    }

    /**
     * Empty and whitespace-only input, 3 characters, and 8 letters of a single kind each fail with
     * their own toast. abc12345 has letters and digits and is 8 long, so it passes with no toast.
     */
    @Test
    public void passwordRulesEachShowTheirMessage() {
        PswdWidget widget = passwordField();
        assertEquals("false 新密码不能为空", check(widget, ""));
        assertEquals("false 新密码不能为空", check(widget, "   "));
        assertEquals("false 密码长度要多于8位，少于14位哦~", check(widget, "abc"));
        assertEquals("false 密码要至少包含字母、数字、符号中的2种", check(widget, "abcdefgh"));
        assertEquals("true null", check(widget, "abc12345"));
        // leaving a filled field checks it
        ShadowToast.reset();
        widget.editText.setText("abc");
        widget.editText.requestFocus();
        widget.editText.clearFocus();
        assertEquals("密码长度要多于8位，少于14位哦~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Code row with a 6-character cap and a 60-second countdown for the given phone, logging
     * start, messages and finish.
     */
    private PinCodeWidget codeField(String phone) {
        PinCodeWidget widget = new PinCodeWidget(activity);
        widget.setCallback(new PinCodeWidget.PinCodeCallback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void showMessage(String message) {
                calls.add(message);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onTextChanged2(String text) {
            }
        });
        widget.setConfig(PinCodeWidget.PinCodeParams.create("请输入验证码", 6, 60));
        widget.setPhone(phone);
        activity.setContentView(widget, new FrameLayout.LayoutParams(1000, 100));
        return widget;
    }

    /**
     * The label text, plus " (off)" when the button is disabled.
     */
    private static String getCode(PinCodeWidget widget) {
        TextView view = widget.findViewById(R.id.tv_getCode);
        return view.getText() + (view.isEnabled() ? "" : " (off)");
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so replies
     * posted from network threads get delivered. On timeout it returns quietly and the following
     * asserts fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void codeFieldSendsACodeAndCountsDown() throws Exception {
        new PinCodeWidget(activity).initView();
        server = new BackendServer();
        PassportRoutes passport = new PassportRoutes(server);
        // Points the app at the local server by storing its base URL under the host key.
        activity.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        passport.addAccount("13800138000", "x", 1);
        passport.addAccount("13900139000", "x", 2);
        passport.giveCode("13800138000", "2468");
        String getCode = activity.getString(R.string.user_new_verify_login_get_verify_code_content);

        // 12345 is not a full phone, so the send button is disabled.
        PinCodeWidget widget = codeField("12345");
        assertEquals(getCode + " (off)", getCode(widget));
        widget.setPhone("138 0013 8000");
        assertEquals(getCode, getCode(widget));
        // A dialog shows while the send is in flight and closes once it is answered.
        widget.findViewById(R.id.tv_getCode).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[start, finish]", calls.toString());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, passport.codesSent("13800138000"));
        // Right after sending, the countdown reads 59 and drops by one each second.
        assertEquals("59秒后重新获取 (off)", getCode(widget));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("58秒后重新获取 (off)", getCode(widget));
        // a tap while counting only starts
        widget.findViewById(R.id.tv_getCode).performClick();
        assertEquals("[start, finish, start]", calls.toString());

        // a new field for the same phone takes the countdown up: sent 25.9 s ago, 34 s are left
        ShadowLooper.idleMainLooper(24900, TimeUnit.MILLISECONDS);
        PinCodeWidget again = codeField("13800138000");
        ShadowLooper.idleMainLooper();
        assertEquals("34秒后重新获取 (off)", getCode(again));
        // After 34 more seconds the countdown ends and the label returns to normal and enabled.
        ShadowLooper.idleMainLooper(34, TimeUnit.SECONDS);
        assertEquals(getCode, getCode(again));

        // 60 s after the code was sent, any field may send again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        calls.clear();
        // The 23... number fails the local check, giving start and a message with no finish. The
        // unregistered 137... number gets start, finish and the not-registered message. The 139...
        // account has no code given, so its send fails and nothing is recorded. That makes 2, then
        // 5, then 8 calls.
        codeField("23800138000").findViewById(R.id.tv_getCode).performClick();
        codeField("13700137000").findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> calls.size() == 5);
        codeField("13900139000").findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> calls.size() == 8);
        assertEquals("[start, 请输入正确的手机号, start, finish, 手机号未注册，请验证码登录, start, finish, 验证码发送失败]", calls.toString());
        assertEquals(0, passport.codesSent("13900139000"));
    }

    /**
     * Puts a send record whose time part is not a number into the static field by reflection. A
     * field for that phone then starts with the normal, enabled label.
     */
    @Test
    public void aMalformedSendRecordStartsNoCountdown() throws Exception {
        Field record = PinCodeWidget.class.getDeclaredField("lastSendRecord");
        record.setAccessible(true);
        record.set(null, "13800138000:soon");
        PinCodeWidget widget = codeField("13800138000");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.user_new_verify_login_get_verify_code_content), getCode(widget));
    }
}
