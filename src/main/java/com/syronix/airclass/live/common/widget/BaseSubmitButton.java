/*
 * Abstract submit button frame that keeps one of three states (NORMAL, GRAY, WAITING) and changes
 * its background and child visibility to match. Subclasses supply the root, content and waiting
 * views. init adds the root, installs the one internal click handler and starts in GRAY. A click
 * in NORMAL switches to WAITING and then calls the normal listener, a click in GRAY calls the gray
 * listener, and a click in WAITING does nothing, so callers must call setState to leave WAITING.
 */
package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.helper.ClickHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

/**
 * 提交按钮(提交基类)
 */
public abstract class BaseSubmitButton extends FrameLayout {
    /**
     * Robust patch hook for the guarded methods below; when a loaded patch reports a call as
     * supported, that method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public enum SubmitState {
        NORMAL,// 正常可提交状态
        GRAY,//灰色 不可提交
        WAITING;//等待提交

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Read by the click callback to choose the branch; it is changed only through setState and
     * starts as GRAY from init.
     */
    private SubmitState state;//当前的状态
    private View waitingView;//等待状态显示的view
    private View contentView;//常态下显示的view
    private View rootView;//按钮根布局
    private OnClickListener normalListener;//点击监听 非灰色状态下监听
    private OnClickListener grayListener;//点击监听 灰色状态下监听
    /**
     * Drawable resource ids applied by setState; NORMAL and WAITING default to the same selected
     * drawable and GRAY to the unselected one, until setButtonStyle replaces all three.
     */
    private int normalBackground = R.drawable.live_common_style_select_bg;//正常可提交状态
    private int waitingBackground = R.drawable.live_common_style_select_bg;//等待时的状态
    private int grayBackground = R.drawable.live_common_style_unselect_bg;//灰色状态

    public BaseSubmitButton(Context context) {
        this(context, null);
    }

    public BaseSubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside this constructor, so subclass overrides of getRootView,
        // createWaitingView and createContentView are called before the subclass's own fields are
        // initialised and must not depend on them.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The subclass's getRootView result is the only child this class adds, filling the frame;
        // the waiting and content views are only kept here for visibility toggling and are not
        // added by this class.
        rootView = getRootView();
        waitingView = createWaitingView();
        contentView = createContentView();
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // super is used because this class's own setOnClickListener override discards its
        // argument; this handler is the one that reacts to clicks.
        super.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16374, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickHelper.handleClick(new ResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16375, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Example: state NORMAL, click → setState(WAITING) shows the waiting view
                        // before normalListener runs, so a second click during submission lands in
                        // the WAITING branch and is ignored.
                        switch (state) {
                            case NORMAL://若当前是正常状态，提交按钮直接转为等待提交状态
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

        // The button starts looking disabled; a caller must call setState(NORMAL) before a click
        // will submit.
        setState(SubmitState.GRAY);
    }

    public void setState(SubmitState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 16372, new Class[]{SubmitState.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null state throws NullPointerException at the switch; the null checks below allow
        // subclasses whose create methods return null.
        this.state = state;
        switch (this.state) {
            case NORMAL:
                setBackgroundResource(normalBackground);
                // Each state hook runs after the background change and before the visibility
                // changes.
                onNormalState();
                if (contentView != null) {
                    contentView.setVisibility(VISIBLE);
                }
                if (waitingView != null) {
                    waitingView.setVisibility(GONE);
                }
                break;

            case GRAY:
                setBackgroundResource(grayBackground);
                onGrayState();
                if (contentView != null) {
                    contentView.setVisibility(VISIBLE);
                }
                if (waitingView != null) {
                    waitingView.setVisibility(GONE);
                }
                break;

            case WAITING:
                setBackgroundResource(waitingBackground);
                onWaitingState();
                if (contentView != null) {
                    contentView.setVisibility(GONE);
                }
                if (waitingView != null) {
                    waitingView.setVisibility(VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called only for clicks while GRAY; null turns that notification off.
     */
    public void setGrayListener(OnClickListener listener) {
        grayListener = listener;
    }

    public void setNormalListener(OnClickListener listener) {
        normalListener = listener;
    }

    /**
     * Arguments are drawable resource ids for NORMAL, WAITING and GRAY. The state is reset to GRAY
     * whatever it was before, so a button that was NORMAL must be set back by the caller.
     */
    public void setButtonStyle(int normal, int waiting, int gray) {
        if (PatchProxy.proxy(new Object[]{normal, waiting, gray}, this, changeQuickRedirect, false, 16373, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        normalBackground = normal;
        waitingBackground = waiting;
        grayBackground = gray;
        setState(SubmitState.GRAY);
    }

    /**
     * Called once during construction; a null return makes setState skip its visibility toggling
     * for that view.
     */
    public abstract View createWaitingView();

    public abstract View createContentView();

    /**
     * Empty hooks that subclasses can override to restyle their children when setState enters each
     * state.
     */
    public void onNormalState() {
    }

    public void onGrayState() {
    }

    public void onWaitingState() {
    }

    /**
     * Overrides View.getRootView, so any caller of getRootView on this view gets the subclass's
     * view and not the top of the view hierarchy.
     */
    @Override
    public abstract View getRootView();

    /**
     * Discards any listener, so clicks always go through the internal handler installed in init;
     * use setNormalListener or setGrayListener instead.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    }
}
