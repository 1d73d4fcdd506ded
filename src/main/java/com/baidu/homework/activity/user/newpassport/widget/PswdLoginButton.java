/*
 * Login button for phone-and-password sign-in: setInputs enables it only for an 11-character phone
 * and a password of at least six characters, and showLoading sends the session login. A successful
 * login updates the shared login state, saves the phone and the login result, runs the post-login
 * step on a live activity, and then fetches the user info through inflateView. The listener hears
 * success only after that fetch, and hears failure from either request, with the button set to
 * state 3 on both failure paths.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.homework.activity.user.livecommon.login.LoginStateStore;
import com.baidu.homework.activity.user.passport.PassportManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.Net.ErrorListener;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.ActivityHelper;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.util.ActivityUtil;
import com.syronix.airclass.usercenter.R;
import com.syronix.service.api.login.LoginPhoneService;
import com.syronix.service.api.user.UserInfoStateService;
import com.syronix.lib.dispatch.EventDispatcher;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

public class PswdLoginButton extends AbsCommitButton<PswdLoginButton.PswdLoginButtonParams> {

    private String phone;
    private String password;


    public PswdLoginButton(Context context) {
        this(context, null);
    }

    public PswdLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PswdLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView() {
        super.setupView();

        String normalText = getResources().getString(R.string.user_new_login_btn_content);
        String loadingText = getResources().getString(R.string.user_new_login_btn_content_ing);
        // setInputs reads minPasswordLength through getConfig, so this config must be set before
        // setInputs is called.
        setConfig((PswdLoginButtonParams) PswdLoginButtonParams.create()
                .setNormalText(normalText)
                .setLoadingText(loadingText)
                .setLoadingMoreText("...")
        );
    }

    /**
     * Example: "130 0000 0000" with "abc123" enables the button; with "abc12" it stays disabled,
     * because the minimum here is 6.
     */
    public PswdLoginButton setInputs(String phone, String password) {
        if (phone != null) {
            phone = phone.replace(" ", "");
        }
        this.phone = phone;
        this.password = password;
        if (!TextUtils.isEmpty(password) && password.length() >= getConfig().minPasswordLength &&
                phone != null && phone.length() == 11) {
            buttonContainer.setEnabled(true);
        } else {
            buttonContainer.setEnabled(false);
        }
        return this;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The password is encoded twice before sending, as ResetPswdCommitButton sets it, so the
        // plain text never goes into this request.
        ApiCore.getInstance().sessionLogin(getContext(), phone,
                PictureUrlUtils.encode(PictureUrlUtils.encode(password)),
                new ResultCallback<CommonStatus>() {
                    @Override
                    public void callback(CommonStatus commonStatus) {
                        onSessionLoginSuccess(commonStatus);
                    }

                    public void onSessionLoginSuccess(CommonStatus commonStatus) {
                        // The login state, the saved phone and the login result are all written
                        // before the user info is fetched, so they remain even if that fetch later
                        // fails.
                        EventDispatcher.get(LoginStateStore.class).setLoggedOut(false);
                        EventDispatcher.get(LoginPhoneService.class).savePhone(phone);
                        PassportManager.getInstance().saveLoginResult(commonStatus.result);

                        // afterLogin runs only when the context resolves to a valid activity; the
                        // user-info fetch below runs in both cases.
                        Activity activity = ActivityUtil.getActivity(getContext());
                        if (!ActivityUtil.isInvalid(activity)){
                            ActivityHelper.afterLogin(activity);
                        }
                        inflateView();
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // State 3 is set on both failure paths, here and in inflateView.
                        setState(3);
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                });
    }

    /**
     * Fetches the user info after login; the listener's onSuccess receives this info rather than
     * the login response, and a failure also marks the fetch as failed in UserInfoStateService.
     */
    private void inflateView() {
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        com.baidu.homework.common.net.Net.request(getContext(), input, new LiveUserInfoSuccessListener() {
                    @Override
                    public void onResponse(LiveUserInfo d) {
                        // The parent listener's handling of the response runs before the button
                        // reports success.
                        super.onResponse(d);
                        setState(1);
                        if (listener != null) listener.onSuccess(d);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        setState(3);
                        EventDispatcher.get(UserInfoStateService.class).setFetchFailed(true);
                        if (listener != null) listener.onFailure(error);
                    }
                });
    }

    public static class PswdLoginButtonParams extends CommitButtonConfig {

        /**
         * Default minimum of 6 characters, stricter than the 4 of the code-login button.
         */
        public int minPasswordLength = 6;

        public static PswdLoginButtonParams create() {
            return new PswdLoginButtonParams();
        }
    }
}
