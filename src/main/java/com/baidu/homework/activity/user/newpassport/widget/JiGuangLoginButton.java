/*
 * Commit button whose normal and loading texts come from string resources, with a three-dot
 * secondary text while loading. Its setupView runs from the base constructor and installs the
 * config there. Because setConfig shows state 1, the button displays its normal text as soon as it
 * is built.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;

public class JiGuangLoginButton extends AbsCommitButton<JiGuangLoginButton.JiGuangLoginButtonConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JiGuangLoginButton(@NonNull Context context) {
        super(context);
    }

    public JiGuangLoginButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JiGuangLoginButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.setupView();
        // Resources are read during construction, so the texts follow the context's configuration
        // at that moment.
        String normalText = getResources().getString(R.string.jiguang_approve_login_content);
        String loadingText = getResources().getString(R.string.user_new_login_btn_content_ing);
        setConfig(JiGuangLoginButtonConfig.create()
                .setNormalText(normalText)
                .setLoadingText(loadingText)
                .setLoadingMoreText("...")
        );

    }

    public static class JiGuangLoginButtonConfig extends CommitButtonConfig{
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Static factory, so the fluent setters can be chained straight off a new config. It goes
         * through the PatchProxy hook like the instance methods.
         */
        public static JiGuangLoginButtonConfig create() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3990, new Class[0], JiGuangLoginButtonConfig.class);
            return patchProxyResult.isSupported ? (JiGuangLoginButtonConfig) patchProxyResult.result : new JiGuangLoginButtonConfig();
        }
    }
}
