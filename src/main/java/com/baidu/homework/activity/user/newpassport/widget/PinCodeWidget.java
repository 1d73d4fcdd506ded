/*
 * Provides the verification-code input, whose get-code button checks the phone, asks the server
 * whether the number may receive a code, requests the code, and then locks the button behind a
 * per-second countdown. A click runs the check in showKeyboard and then requestVerifyCode, whose
 * success callback chains into requestPasswordToken. Only a successful token request starts the
 * countdown and writes the static lastSendRecord. The countdown runs on messages of a main-looper
 * Handler, each of which lowers countdown and calls bindViews to redraw the button. Because
 * lastSendRecord is static, a widget created later for the same phone resumes the remaining
 * countdown through restoreCountdown when its config is applied.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.Net.ErrorListener;
import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.syronix.airclass.usercenter.R;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;

public class PinCodeWidget extends AbsInputWidget<PinCodeWidget.PinCodeParams, PinCodeWidget.PinCodeCallback> {

    /**
     * Shared waiting dialog that every branch of both network requests dismisses, so any new
     * branch must dismiss it as well or it stays on screen.
     */
    public DialogBuilder loadingDialog = new DialogBuilder();
    private TextView getCodeView;
    /**
     * Ticks on the main thread: each message lowers countdown by one and reschedules itself one
     * second later while the value is still above zero, so one tick chain should run at a time; a
     * second queued chain would make the count drop twice per second.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            System.out.println("PhoneTag CD: " + countdown);
            // Clamps to zero so bindViews sees the idle state and the chain stops instead of
            // rescheduling.
            if (countdown<=0) {
                countdown = 0;
            } else {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
            bindViews();
        }
    };
    private String phone;
    /**
     * Seconds left before another code may be requested; zero means idle, and onClearClick sends
     * nothing while it is non-zero.
     */
    private int countdown = 0;
    // "phone:uptimeMillis" of the last successful code request, shared by all instances
    private static String lastSendRecord = "";

    public PinCodeWidget(Context context) {
        super(context);
    }

    public PinCodeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinCodeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_pincode_input_widget;
    }

    @Override
    public void setupView() {
        super.setupView();
        getCodeView = findViewById(R.id.tv_getCode);
        // getCodeView must be assigned before this, because a restored countdown ends in
        // bindViews, which writes to that view.
        applyConfig();
        // Only attaches the get-code click handler; no keyboard is touched here.
        hideKeyboard();
    }

    @Override
    public void applyConfig() {
        super.applyConfig();

        restoreCountdown();
    }

    public PinCodeWidget setPhone(String phone) {
        // Spaces are stripped so a formatted number such as "130 0000 0000" counts as 11
        // characters; null stays null.
        this.phone = phone != null ? phone.replace(" ", "") : phone;
        setupListeners();
        return this;
    }

    private void setupListeners() {
        // Only the length is checked here; the rule that the number starts with 1 is applied on
        // click.
        if (phone != null && phone.length() == 11) {
            getCodeView.setEnabled(true);
        } else {
            getCodeView.setEnabled(false);
        }
    }

    private void hideKeyboard() {
        getCodeView.setOnClickListener(this::onClearClick);
    }

    /**
     * callback.onStart fires on every click, but onFinish and the request follow only when the
     * phone passes the check and no countdown is running; an invalid number gets a message from
     * showKeyboard instead.
     */
    private void onClearClick(View v) {
        if (callback != null) callback.onStart();
        boolean keyboard = showKeyboard();
        if (keyboard && countdown == 0) {
            if (callback != null) callback.onFinish();
            requestVerifyCode();
        }
    }

    /**
     * Accepts only 11 characters beginning with 1 and returns the verdict; phone must already be
     * set, since a null phone would fail on replaceAll.
     */
    private boolean showKeyboard() {
        String text = phone.replaceAll(" ", "");
        if (!text.startsWith("1") || text.length() != 11) {
            // show tip
            if (callback != null) callback.showMessage("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void requestVerifyCode() {
        final String phone = this.phone.replaceAll(" ", "");
        // The widget's context must be an Activity for this cast to succeed.
        loadingDialog.showWaitingDialog((Activity) getContext(),
                getResources().getString(R.string.passport_get_verify_code));
        // First step: check the number's status; a loginType of 1 ends the flow with a message,
        // and any other type goes on to request the code.
        ApiCore.getInstance().checkPhoneStatus(getContext(), phone,
                new ResultCallback<CheckPhoneStatus>() {
                    @Override
                    public void callback(CheckPhoneStatus checkPhoneStatus) {
                        onCheckPhoneStatus(checkPhoneStatus);
                    }

                    public void onCheckPhoneStatus(CheckPhoneStatus checkPhoneStatus) {
                        if (checkPhoneStatus != null) {
                            if (checkPhoneStatus.loginType == 1) {
                                loadingDialog.dismissWaitingDialog();
                                if (callback != null) callback.showMessage("手机号未注册，请验证码登录");
                            } else {
                                requestPasswordToken(phone);
                            }
                        } else {
                            // A null status ends the flow silently after closing the dialog.
                            loadingDialog.dismissWaitingDialog();
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        loadingDialog.dismissWaitingDialog();
                        if (callback != null) callback.showMessage(error.getErrorCode().getErrorInfo());
                    }
                });
    }

    private void requestPasswordToken(String phone) {
        // Second step, reached only from a successful status check.
        ApiCore.getInstance().passwordToken(getContext(), phone, 1, new ResultCallback<CommonStatus>() {
            @Override
            public void callback(CommonStatus commonStatus) {
                onPasswordTokenResult(commonStatus);
            }

            public void onPasswordTokenResult(CommonStatus commonStatus) {
                loadingDialog.dismissWaitingDialog();
                ToastUtil2.showToast("发送成功");
                // The countdown and the shared record are set only after the server accepts the
                // request, so a failed send leaves the button free to retry.
                startCountdown();
                // Uses the field phone, already stripped by setPhone, so restoreCountdown can
                // compare it directly with the phone of a later widget.
                lastSendRecord = PinCodeWidget.this.phone + ":" + SystemClock.uptimeMillis();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loadingDialog.dismissWaitingDialog();
                error.printStackTrace();
                if (callback != null) callback.showMessage(error.getErrorCode().getErrorInfo());
                // Clearing the record keeps a later widget from restoring a countdown for a send
                // that failed.
                lastSendRecord = "";
            }
        });
    }

    public void initView() {
        // Clears the shared record so the next restore finds nothing and the button starts idle.
        lastSendRecord = "";
    }

    /**
     * Rebuilds the remaining countdown from the shared record. With countdownSeconds 60, record
     * time 100000 and now 125500, (125500-100000)/1000 is 25 by integer division, so countdown
     * becomes 35 and the immediate tick shows 34. A record for another phone is ignored, but while
     * phone is empty any record is accepted; a malformed time falls into the catch.
     */
    private void restoreCountdown() {
        Log.d("PhoneTag", lastSendRecord);
        System.out.println("PhoneTag: " + lastSendRecord + " , " + phone);
        if (config == null) return;
        try {
            if (!TextUtils.isEmpty(lastSendRecord)) {
                String[] split = lastSendRecord.split(":");
                if (split.length == 2 && (TextUtils.isEmpty(phone) || phone.equals(split[0]))) {
                    long time = Long.parseLong(split[1]);
                    // Same clock as the one used when the record was written; it does not advance
                    // while the device is in deep sleep.
                    long now = SystemClock.uptimeMillis();

                    countdown = (int) (config.countdownSeconds - (now - time) / 1000);
                    if (countdown > 0) {
                        countdownHandler.sendEmptyMessageDelayed(0, 0);
                    } else {
                        countdown = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountdown() {
        if (config == null) return;
        countdown = config.countdownSeconds;
        // Posted with no delay, so the first tick lowers the value at once: with 60 seconds the
        // button first shows 59.
        countdownHandler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * While a countdown runs the button is disabled and shows the formatted remaining seconds; at
     * zero it is enabled only for an 11-character phone and shows the get-code text.
     */
    public void bindViews() {
        if (countdown <= 0) {
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                getCodeView.setEnabled(true);
            } else {
                getCodeView.setEnabled(false);
            }
            getCodeView.setText(
                    getResources().getString(R.string.user_new_verify_login_get_verify_code_content)
            );
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setText(String.format(
                    getResources().getString(R.string.user_new_verify_count_down), countdown)
            );
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countdownHandler.removeCallbacks(null);
        // Removing message 0 stops the tick chain so the handler no longer touches a detached
        // view; lastSendRecord survives, letting a new widget resume the countdown.
        countdownHandler.removeMessages(0);
        System.out.println("PhoneTag  detach" + lastSendRecord);
    }

    /**
     * countdownSeconds defaults to 60 and is the starting value for both startCountdown and
     * restoreCountdown.
     */
    public static class PinCodeParams extends InputWidgetConfig {
        public int countdownSeconds = 60;

        private PinCodeParams() {
        }

        private PinCodeParams(String hintText, int maxLength, int countdownSeconds) {
            super(hintText, maxLength);
            this.countdownSeconds = countdownSeconds;
        }

        public static PinCodeParams create(String hintText, int maxLength, int countdownSeconds) {
            return new PinCodeParams(hintText, maxLength, countdownSeconds);
        }
    }

    /**
     * onStart comes first on every click, showMessage carries both check and server errors, and
     * onFinish comes only right before a request is sent.
     */
    public interface PinCodeCallback extends AbsInputWidget.InputWidgetListener {
        void onStart();

        void showMessage(String message);

        void onFinish();
    }
}
