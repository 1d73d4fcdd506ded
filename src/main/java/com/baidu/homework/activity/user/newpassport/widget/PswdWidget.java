/*
 * A password input field that masks its text, lets a toggle switch between hidden and visible
 * input, and checks the password against length and character-mix rules. Checks run when the field
 * loses focus with text in it and when a caller invokes initView. Each failed check shows a
 * message dialog and yields false.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.syronix.airclass.usercenter.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PswdWidget extends AbsInputWidget<PswdWidget.PswdOptions, PswdWidget.PswdListener>{
    /**
     * Show/hide switch found in setupView. It must be assigned before bindViews runs, because
     * bindViews attaches a listener to it.
     */
    private ToggleButton visibleToggle;

    public PswdWidget(Context context) {
        super(context);
    }

    public PswdWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PswdWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_pswd_input_inner_widget;
    }

    @Override
    public void setupView() {
        super.setupView();
        // The text is masked from the start, before the toggle has been touched.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        visibleToggle = findViewById(R.id.tb_hide_visible);
        // Listeners are bound only after both views are resolved.
        bindViews();
    }

    /**
     * Validates the trimmed text and returns whether it passed, so a caller can block submission.
     * On failure the user has already been shown a dialog.
     */
    public boolean initView() {
        return validatePassword(editText.getText().toString().trim());
    }

    private void bindViews() {
        PswdWidget pswdWidget = PswdWidget.this;
        visibleToggle.setOnCheckedChangeListener((compoundButton, aBoolean) -> pswdWidget.onVisibilityToggled(compoundButton, aBoolean));
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText editText = (EditText) view;
                // Nothing is checked while the field gains focus or while it is empty. Here the
                // text is not trimmed, so "abcd1234 " fails the regex because it contains
                // whitespace.
                if (hasFocus || TextUtils.isEmpty(editText.getText().toString())) {
                    return;
                }
                validatePassword(editText.getText().toString());
            }
        });
    }

    /**
     * A checked toggle selects the password input variation. An unchecked toggle selects the
     * visible-password variation.
     */
    private void onVisibilityToggled(CompoundButton compoundButton, boolean aBoolean) {
        if (aBoolean) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // After the input type changes, the cursor is moved back to the end of the text. This step
        // is skipped when the field is empty.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Three checks are made in order: empty, then length, then the regex. Only the first failing
     * check shows its message.
     */
    private boolean validatePassword(String mPassword) {
        if (TextUtils.isEmpty(mPassword)) {
            DialogBuilder.showMessage(getContext(), "新密码不能为空", false);
            return false;
        } else if (mPassword.length() < 8 || mPassword.length() > 14) {
            DialogBuilder.showMessage(getContext(), "密码长度要多于8位，少于14位哦~", false);
            return false;
        } else {
            // 8 to 14 characters without CJK or whitespace, not made of only digits, only letters or only symbols
            String regex = "^(?!\\d+$)(?![a-zA-Z]+$)(?!([^\\u4E00-\\uFFFF\\s\\w]|_)+$)([^\\u4E00-\\uFFFF\\s]){8,14}$";
            // The pattern is compiled on every call. Example: "12345678" passes the length check
            // but fails the all-digits lookahead, while "abc12345" matches.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mPassword);
            if (!matcher.matches()) {
                DialogBuilder.showMessage(getContext(), "密码要至少包含字母、数字、符号中的2种", false);
                return false;
            }
        }
        return true;
    }

    public static interface PswdListener extends AbsInputWidget.InputWidgetListener {

    }

    /**
     * The constructors are private, so instances come only from create, which passes the hint and
     * maximum length to the base config.
     */
    public static class PswdOptions extends AbsInputWidget.InputWidgetConfig {
        private PswdOptions() {
            super();
        }

        private PswdOptions(String hint, int maxLength) {
            super(hint, maxLength);
        }

        public static PswdOptions create(String hint, int maxLength) {
            return new PswdOptions(hint, maxLength);
        }
    }
}
