/*
 * Base for a framed text input with a hint label over the field and a clear button. The
 * constructor asks the subclass for a layout id. A value of 0 or less, which is what the base
 * returns, skips inflation and binding entirely. After inflation the constructor binds the field,
 * hint and clear views, applies any config and installs listeners. Typing toggles between the hint
 * and the clear button and reports the text to the callback, and the editor action key reports a
 * confirm. setConfig later applies the hint and length limit. setFocusState moves focus and shows
 * or hides the soft keyboard after a delay.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.activity.user.newpassport.util.ClickableEditText;
import com.baidu.homework.common.utils.ActivityHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.common.logger.ArcLogger;

public abstract class AbsInputWidget<CFG extends AbsInputWidget.InputWidgetConfig, CB extends AbsInputWidget.InputWidgetListener> extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected CFG config;
    protected CB callback;

    protected ArcLogger logger = new ArcLogger(getClass().getSimpleName(),true);

    protected ClickableEditText editText;
    protected TextView hintView;
    protected ImageView clearView;

    /**
     * Kept so onDetachedFromWindow can remove the same watcher instance that was added.
     */
    private TextWatcher textWatcher;

    public AbsInputWidget(@NonNull Context context) {
        this(context, null);
    }

    public AbsInputWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsInputWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getLayoutId is called from the superclass constructor, so an override must not depend on
        // subclass fields, which are not yet initialized at this point.
        int layoutId = getLayoutId();
        if (layoutId <= 0) {
            return;
        }
        addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        bindViews();
        setupView();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        editText = findViewById(R.id.et_input);
        hintView = findViewById(R.id.tv_hint);
        clearView = findViewById(R.id.tv_clear);
        // During construction config is still null, so this call returns early; the hint and
        // length limit are applied once setConfig runs.
        applyConfig();
        setupListeners();

        editText.setOnClickListener(this::onEditTextClick);
    }

    private void onEditTextClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3986, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        editText.setCursorVisible(true);
    }

    public int getLayoutId() {
        return 0;
    }

    public void applyConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (config == null) {
            return;
        }
        hintView.setText(config.hint);
        // Replaces every filter on the field with a single length limit. A maxLength of 0, which
        // the no-argument config constructor leaves, lets no characters in.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(config.maxLength)});
    }

    private void setupListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3977, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Returning false leaves the editor action unconsumed, so the field's default handling of
        // the key still runs after onConfirm.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            onConfirmClick(v);
            return false;
        });
        clearView.setOnClickListener(this::onClearClick);
        editText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3987, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Empty text shows the hint and hides the clear button, and any text does the
                // reverse. The callback receives null only if the Editable is null; otherwise it
                // gets the full text, including the empty string after a clear.
                String str = s == null ? null : s.toString();
                if (str == null || str.length() == 0) {
                    clearView.setVisibility(GONE);
                    hintView.setVisibility(VISIBLE);
                } else {
                    clearView.setVisibility(VISIBLE);
                    hintView.setVisibility(GONE);
                }
                if (callback != null) {
                    callback.onTextChanged2(str);
                }

            }
        });

        editText.setCursorVisible(true);
    }


    private void onConfirmClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3985, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onConfirm();
        }
        editText.setCursorVisible(true);
    }

    private void onClearClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3984, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Setting empty text fires the watcher above, which restores the hint and reports an empty
        // string to the callback.
        editText.setText("");
    }

    public void setFocusState(boolean focus, int delay) {
        if (PatchProxy.proxy(new Object[]{new Byte(focus ? (byte) 1 : (byte) 0), new Integer(delay)}, this, changeQuickRedirect, false, 3978, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(focus){
            editText.requestFocus();
            editText.setCursorVisible(true);
            // The keyboard call is posted with the given delay; even a delay of 0 defers it to a
            // later pass of the message queue, after focus has been requested.
            editText.postDelayed(()->{showKeyboard();},delay);
        } else{
            editText.clearFocus();
            editText.setCursorVisible(false);
            editText.postDelayed(()->{hideKeyboard();},delay);
        }
    }



    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the widget's context to be an Activity; any other context throws
        // ClassCastException here.
        ActivityHelper.showSoftInput((Activity) getContext(),editText);
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ActivityHelper.hideSoftInput((Activity) getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // The null checks cover a widget whose views were never bound, which happens when
        // getLayoutId returned 0 or less.
        if (editText != null && textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    public <T extends AbsInputWidget> T setConfig(CFG config) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 3981, new Class[]{InputWidgetConfig.class}, AbsInputWidget.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        if (config == null) {
            return (T) this;
        }
        this.config = config;
        applyConfig();
        return (T) this;
    }

    public CFG getConfig() {
        return config;
    }

    public <T extends AbsInputWidget> T setCallback(CB callback) {
        this.callback = callback;
        return (T) this;
    }

    public void setupView() {
    }

    public interface InputWidgetListener {
        void onConfirm();
        void onTextChanged2(String text);
    }

    public static class InputWidgetConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String hint;
        public int maxLength;

        public InputWidgetConfig(){

        }

        public InputWidgetConfig(String hint, int maxLength) {
            this.hint = hint;
            this.maxLength = maxLength;
        }
    }
}
