/*
 * Base for a framed submit button that inflates an inner layout with a title, a secondary text and
 * a progress bar, and switches between a normal look and a loading look. The constructor inflates
 * and binds the views, then calls the overridable setupView, where subclasses can install their
 * config. setConfig stores the config and shows state 1. A click on the inner container first asks
 * the optional listener whether it handles the click itself; otherwise the button switches to the
 * loading state. Most methods first offer the call to the PatchProxy hook and return the hook's
 * result when it reports the call as handled.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;

/**
 * CFG lets a subclass use its own config type while setConfig and getConfig stay typed to it.
 */
public abstract class AbsCommitButton<CFG extends AbsCommitButton.CommitButtonConfig> extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setConfig receives a non-null config; setState reads its texts, so setState must
     * not run before then.
     */
    protected CFG config;
    protected TextView titleView;
    protected TextView moreView;
    protected ProgressBar progressBar;
    protected ViewGroup buttonContainer;

    protected CommitButtonListener listener;

    public AbsCommitButton(@NonNull Context context) {
        this(context, null);
    }

    public AbsCommitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCommitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the superclass constructor, so a subclass override of setupView executes
        // before that subclass's own field initializers.
        inflateView();
    }

    private void inflateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addView(LayoutInflater.from(getContext()).inflate(R.layout.login_commit_inner_widget, this, false));
        bindViews();
        setupView();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3964, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        buttonContainer = findViewById(R.id.btn_done);
        titleView = findViewById(R.id.tv_done);
        moreView = findViewById(R.id.tv_more);
        progressBar = findViewById(R.id.pb_commit);
        setClickListener();
    }

    private void setClickListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clicks land on the inner container, not on this frame; performClick forwards to the
        // container so programmatic clicks take the same path.
        buttonContainer.setOnClickListener(this::onDoneClick);
    }

    private void onDoneClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3972, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatchClick();
    }

    private void dispatchClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A listener that returns true from interceptClick leaves the button in its current state.
        // With no listener, every click shows loading.
        if (listener != null) {
            boolean intercepted = listener.interceptClick();
            if (!intercepted) {
                showLoading();
            }
        } else {
            showLoading();
        }
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setState(2);
    }

    // 状态 1 和 3 显示普通文案，状态 2 显示加载中文案
    public <T extends AbsCommitButton> T setState(int state) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 3968, new Class[]{Integer.TYPE}, AbsCommitButton.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        if (1 == state) {
            progressBar.setVisibility(GONE);
            moreView.setVisibility(GONE);
            if (config.moreText != null) {
                moreView.setText(config.moreText);
            }
            titleView.setText(config.normalText);
        } else if (2 == state) {
            if (config.showProgress) {
                progressBar.setVisibility(VISIBLE);
            }
            moreView.setVisibility(VISIBLE);
            if (config.loadingMoreText != null) {
                moreView.setText(config.loadingMoreText);
            }
            titleView.setText(config.loadingText);
        } else if (3 == state) {
            progressBar.setVisibility(GONE);
            moreView.setVisibility(GONE);
            if (config.moreText != null) {
                moreView.setText(config.moreText);
            }
            titleView.setText(config.normalText);
        }
        return (T) this;
    }

    @Override
    public boolean performClick() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3969, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return buttonContainer.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3970, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The enabled flag is passed to the container as well, because the container, not this
        // frame, receives the clicks.
        super.setEnabled(enabled);
        buttonContainer.setEnabled(enabled);
    }

    public <T extends AbsCommitButton> T setConfig(CFG config) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 3971, new Class[]{CommitButtonConfig.class}, AbsCommitButton.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        // A null config is ignored; the current config and the displayed texts stay as they were.
        if (config == null) {
            return (T) this;
        }
        this.config = config;
        setState(1);
        return (T) this;
    }

    public CFG getConfig() {
        return config;
    }

    public <T extends AbsCommitButton> T setListener(CommitButtonListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public void setupView() {
    }

    /**
     * Only interceptClick is called in this class; the other callbacks are left for the code that
     * performs the request.
     */
    public interface CommitButtonListener {

        boolean interceptClick();
        void onResponse(NetError error);
        void onUserInfo(LiveUserInfo userInfo);
        void onFailure(NetError error);
        void onSuccess(LiveUserInfo userInfo);

    }

    /**
     * Texts default to empty strings rather than null, so setState can hand them to setText
     * directly. moreText has no setter here and is set through its public field.
     */
    public static class CommitButtonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean showProgress = true;
        public String normalText = "";
        public String loadingText = "";
        public String moreText = "";
        public String loadingMoreText = "";

        /**
         * Each fluent setter returns this, cast to the caller's config type, so chains on a
         * subclass config keep that type.
         */
        public <T extends CommitButtonConfig> T setNormalText(String normalText) {
            this.normalText = normalText;
            return (T) this;
        }

        public <T extends CommitButtonConfig> T setLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return (T) this;
        }

        public <T extends CommitButtonConfig> T setLoadingMoreText(String loadingMoreText) {
            this.loadingMoreText = loadingMoreText;
            return (T) this;
        }
    }
}
