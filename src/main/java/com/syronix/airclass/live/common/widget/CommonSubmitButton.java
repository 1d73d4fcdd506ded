/*
 * Concrete submit button that inflates a fixed layout holding a label and a spinner, and runs a
 * three-state click machine: in GRAY a click calls the gray listener, in NORMAL it switches to
 * WAITING and then calls the normal listener, and in WAITING it is ignored. The constructor reads
 * the label text and a flag from XML attributes before init builds the views; the flag makes
 * NORMAL and WAITING share one background. setState shows the label in NORMAL and GRAY and the
 * spinner in WAITING. Listeners are set only through setNormalListener and setGrayListener.
 */
package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.helper.ClickHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

/**
 * 提交按钮 指定样式复用
 */
public class CommonSubmitButton extends FrameLayout {
    /**
     * Robust patch hook; a guarded method returns early when a loaded patch reports the call as
     * supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A separate type from BaseSubmitButton.SubmitState, so values of one cannot be passed to the
     * other's setState.
     */
    public enum SubmitState {
        NORMAL,// 正常可提交状态
        GRAY,//灰色 不可提交
        WAITING;//等待提交

        public static ChangeQuickRedirect changeQuickRedirect;
    }
    private SubmitState state;//当前的状态
    private TextView textView;//提交按钮文字view
    private ProgressBar progressBar;//小环动画
    private OnClickListener normalListener;//点击监听 非灰色状态下监听
    private OnClickListener grayListener;//点击监听 灰色状态下监听
    /**
     * GRAY always uses grayBackground; NORMAL and WAITING use selectedBackground when
     * submitOnlyGreen is true and normalBackground otherwise.
     */
    private int normalBackground = R.drawable.live_common_style_select_bg;//正常可提交状态
    private int grayBackground = R.drawable.live_common_style_unselect_bg;//灰色状态
    private int selectedBackground = R.drawable.live_common_style_select_bg_airclass;//无灰色等待状态
    private String submitText;//提交文字
    private boolean submitOnlyGreen;//true 时正常和等待状态使用 selectedBackground

    public CommonSubmitButton(Context context) {
        this(context, null);
    }

    public CommonSubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the one- and two-argument constructors attrs is null, so both attributes read as
        // absent: the text is null (replaced below by the default) and the flag is false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSubmitButton);
        submitText = typedArray.getString(R.styleable.CommonSubmitButton_submitText);
        submitOnlyGreen = typedArray.getBoolean(R.styleable.CommonSubmitButton_submitOnlyGreen, false);
        // Recycled right after the two reads; the TypedArray must not be used after this.
        typedArray.recycle();
        // A missing or empty submitText falls back to the default label.
        if (TextUtils.isEmpty(submitText)) {
            submitText = "提交";
        }
        // init writes submitText into the label, so the text must already be resolved here.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent, so the layout root's own layout params are not used and the
        // MATCH_PARENT ones given here apply.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.live_common_submit_button_layout, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both ids must exist in the inflated layout; setState and setTextSize use these views
        // without null checks.
        textView = findViewById(R.id.tv_submit_button);
        progressBar = findViewById(R.id.iv_submit_button);
        textView.setText(submitText);

        // super bypasses this class's setOnClickListener override, which ignores its argument.
        super.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16382, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickHelper.handleClick(new ResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16383, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Example: submitOnlyGreen true, state NORMAL, click → setState(WAITING)
                        // hides the label, shows the spinner and keeps selectedBackground, then
                        // normalListener runs; later clicks are ignored until setState is called
                        // again.
                        switch (state) {
                            case NORMAL:
                                setState(SubmitState.WAITING);
                                if (normalListener != null) {
                                    normalListener.onClick(v);
                                }
                                break;

                            case GRAY:
                                if (grayListener != null) {
                                    grayListener.onClick(v);
                                }
                                break;

                            case WAITING:
                            default:
                                break;
                        }
                    }
                });
            }
        });

        // Initial state; only the gray listener responds until a caller calls setState(NORMAL).
        setState(SubmitState.GRAY);
    }

    public void setState(SubmitState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 16379, new Class[]{SubmitState.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null state throws NullPointerException at the switch.
        this.state = state;
        switch (this.state) {
            case NORMAL:
                textView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                if (submitOnlyGreen) {
                    setBackgroundResource(selectedBackground);
                } else {
                    setBackgroundResource(normalBackground);
                }
                break;

            case GRAY:
                textView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                setBackgroundResource(grayBackground);
                break;

            case WAITING:
                textView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                if (submitOnlyGreen) {
                    setBackgroundResource(selectedBackground);
                } else {
                    setBackgroundResource(normalBackground);
                }
                break;

            default:
                break;
        }
    }

    public void setGrayListener(OnClickListener listener) {
        grayListener = listener;
    }

    public void setNormalListener(OnClickListener listener) {
        normalListener = listener;
    }

    /**
     * The waiting argument is stored in selectedBackground, which is shown only when
     * submitOnlyGreen is true; with the flag false, NORMAL and WAITING both show the normal
     * argument. The state is then reset to GRAY.
     */
    public void setButtonStyle(int normal, int waiting, int gray) {
        if (PatchProxy.proxy(new Object[]{normal, waiting, gray}, this, changeQuickRedirect, false, 16380, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        normalBackground = normal;
        selectedBackground = waiting;
        grayBackground = gray;
        setState(SubmitState.GRAY);
    }

    /**
     * The value is taken as scaled pixels, so 16 gives 16sp and follows the user's font scale
     * setting.
     */
    public void setTextSize(int sp) {
        if (PatchProxy.proxy(new Object[]{sp}, this, changeQuickRedirect, false, 16381, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Discards any listener, so clicks always pass through the state handler; use
     * setNormalListener or setGrayListener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    }
}
