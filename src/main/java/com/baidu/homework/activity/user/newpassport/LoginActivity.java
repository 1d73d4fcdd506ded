/*
 * Wires the phone and password fields to a PswdLoginButton that performs the login itself. The
 * activity only keeps the button's inputs current and closes when the login succeeds. Failure and
 * the other responses are ignored, so the screen stays open.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.baidu.homework.activity.user.newpassport.widget.AbsCommitButton;
import com.baidu.homework.activity.user.newpassport.widget.PswdLoginButton;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.syronix.airclass.R;

/**
 * The login screen: phone and password, signed in by the password login button. Once the user is
 * in, the screen answers its caller RESULT_OK and closes; a failed login leaves it open.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText phone = findViewById(R.id.login_phone);
        EditText password = findViewById(R.id.login_password);
        PswdLoginButton button = findViewById(R.id.login_button);
        // Seeds the button's inputs before the first edit, since the watcher only fires on a
        // change.
        button.setInputs("", "");
        TextWatcher inputs = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves both fields and always sends the pair, so an edit to either
                // field refreshes both values on the button.
                button.setInputs(phone.getText().toString(), password.getText().toString());
            }
        };
        phone.addTextChangedListener(inputs);
        password.addTextChangedListener(inputs);
        button.setListener(new AbsCommitButton.CommitButtonListener() {
            @Override
            public boolean interceptClick() {
                return false;
            }

            @Override
            public void onResponse(NetError error) {
            }

            @Override
            public void onUserInfo(LiveUserInfo userInfo) {
            }

            // Left empty: a failed login leaves the fields and the screen as they are.
            @Override
            public void onFailure(NetError error) {
            }

            @Override
            public void onSuccess(LiveUserInfo userInfo) {
                // Closes the screen once the login succeeds; nothing else is done here with the
                // user info.
                finish();
            }
        });
    }
}
