/*
 * A commit button that resets a password through a chain of requests. Entering loading sets the
 * new password, then logs in with it, then loads the user info. Each step starts only from the
 * previous step's success callback. The phone, SMS code and password stored by setInputs feed both
 * server calls, so setInputs must run before loading starts. Any failure sets state 3 and reports
 * to the listener, while full success sets state 1 and passes the loaded user info on.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.homework.activity.user.passport.PassportManager;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.syronix.airclass.usercenter.R;
import com.syronix.lib.dispatch.EventDispatcher;
import com.syronix.event.type.login.LoginSucEvent;
import com.syronix.event.type.user.UserInfoFailEvent;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

public class ResetPswdCommitButton extends AbsCommitButton<ResetPswdCommitButton.CommitOptions>{
    private String phone;
    private String smsCode;
    private String password;

    public ResetPswdCommitButton(Context context) {
        this(context, null);
    }

    public ResetPswdCommitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResetPswdCommitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView() {
        super.setupView();
        String text = getResources().getString(R.string.user_new_setting_password_click_content);
        String loadingText = getResources().getString(R.string.user_new_login_btn_content_ing);

        // The config is set here, and setInputs reads its minimum lengths from it. Calling
        // setInputs before setupView therefore depends on getConfig already being set.
        setConfig((CommitOptions) CommitOptions.create().setNormalText(text)
                .setLoadingText(loadingText)
                .setLoadingMoreText("..."));
    }

    /**
     * Stores the inputs and enables the button only when all of them are acceptable. Spaces are
     * stripped from the phone first, so "123 4567 8901" counts as 11 characters. The password
     * needs at least passwordMinLength (8) characters, and the code needs at least codeMinLength
     * (4).
     */
    public ResetPswdCommitButton setInputs(String phone, String smsCode, String password) {
        if (phone != null) {
            phone = phone.replace(" ", "");
        }
        this.phone = phone;
        this.smsCode = smsCode;
        this.password = password;

        if (TextUtils.isEmpty(password) || password.length() < getConfig().passwordMinLength
                || smsCode == null || smsCode.length() < getConfig().codeMinLength
                || phone == null || phone.length() != 11) {
            buttonContainer.setEnabled(false);
        } else {
            buttonContainer.setEnabled(true);
        }
        return ResetPswdCommitButton.this;
    }

    @Override
    public void showLoading() {

        super.showLoading();
        // The request chain starts as soon as the loading state is shown.
        inflateView();
    }

    // Sets the new password, then logs in with it
    private void inflateView() {
        ResetPswdCommitButton resetPswdCommitButton = ResetPswdCommitButton.this;
        // The password is passed through PictureUrlUtils.encode twice. The login request repeats
        // the same double encoding, so both calls send it in the same form.
        ApiCore.getInstance().passwordSet(getContext(), phone, PictureUrlUtils.encode(PictureUrlUtils.encode(password)), smsCode, "", 0, 1, status -> resetPswdCommitButton.onPasswordSet(status), new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                setState(3);
                if (listener != null) {
                    listener.onFailure(netError);
                }
            }
        });
    }

    /**
     * The returned status is not inspected. Any success response moves straight on to logging in.
     */
    private void onPasswordSet(CommonStatus status) {
        bindViews();
    }

    private void bindViews() {
        ResetPswdCommitButton resetPswdCommitButton = ResetPswdCommitButton.this;
        ApiCore.getInstance().sessionLogin(getContext(), phone, PictureUrlUtils.encode(PictureUrlUtils.encode(password)), status -> resetPswdCommitButton.onLoginSuccess(status), new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                setState(3);
                if (listener != null) {
                    listener.onFailure(netError);
                }
            }
        });
    }

    /**
     * The login-success event is sent with the phone before the login result is saved. The user
     * info is loaded only after both steps.
     */
    private void onLoginSuccess(CommonStatus status) {
        LoginSucEvent loginSucEvent = EventDispatcher.get(LoginSucEvent.class);
        loginSucEvent.send(phone);
        PassportManager.getInstance().saveLoginResult(status.result);
        setClickListener();
    }

    // Loads the user info after a successful login
    private void setClickListener() {
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        Net.request(getContext(), input, new LiveUserInfoSuccessListener() {
            @Override
            public void onResponse(LiveUserInfo liveUserInfo) {
                super.onResponse(liveUserInfo);
                setState(1);
                if (listener != null) {
                    listener.onSuccess(liveUserInfo);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                // At this point the login has already been saved. The failure is reported through
                // UserInfoFailEvent as well as to the listener.
                setState(3);
                EventDispatcher.get(UserInfoFailEvent.class).send(true);
                if (listener != null) {
                    listener.onFailure(netError);
                }
            }
        });
    }
    /**
     * The default minimums are 4 for the code and 8 for the password. They are public fields, so
     * callers can change them after create.
     */
    public static class CommitOptions extends CommitButtonConfig {

        public int codeMinLength = 4;
        public int passwordMinLength = 8;
        public CommitOptions() {
            super();
        }

        public static CommitOptions create() {
            return new CommitOptions();
        }
    }
}
