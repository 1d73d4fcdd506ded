/*
 * Login button for the phone-plus-code screen: it stores the current inputs and enables itself
 * only when phone and password meet the length rules, with its button texts set in setupView.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.syronix.airclass.usercenter.R;

public class PinLoginButton extends AbsCommitButton<PinLoginButton.PinLoginButtonParams> {

    private String phone;
    private String password;
    private String code;


    public PinLoginButton(Context context) {
        this(context, null);
    }

    public PinLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView() {
        super.setupView();

        String normalText = getResources().getString(R.string.user_new_login_btn_content);
        String loadingText = getResources().getString(R.string.user_new_login_btn_content_ing);
        // setInputs reads minPasswordLength through getConfig, so this config must be set before
        // setInputs is called.
        setConfig((PinLoginButtonParams) PinLoginButtonParams.create()
                .setNormalText(normalText)
                .setLoadingText(loadingText)
                .setLoadingMoreText("...")
        );
    }

    /**
     * Enables the button when password has at least minPasswordLength characters and the
     * space-stripped phone has 11; code is stored but not checked. Example: "130 0000 0000" with
     * "1234" enables it, with "123" disables it.
     */
    public PinLoginButton setInputs(String phone, String password, String code) {
        if (phone != null) {
            phone = phone.replace(" ", "");
        }
        this.phone = phone;
        this.password = password;
        this.code = code;
        if (!TextUtils.isEmpty(password) && password.length() >= getConfig().minPasswordLength &&
                phone != null && phone.length() == 11) {
            buttonContainer.setEnabled(true);
        } else {
            buttonContainer.setEnabled(false);
        }
        return this;
    }

    public static class PinLoginButtonParams extends CommitButtonConfig {

        /**
         * Default minimum of 4 characters used by setInputs.
         */
        public int minPasswordLength = 4;

        public static PinLoginButtonParams create() {
            return new PinLoginButtonParams();
        }
    }
}
