/*
 * Manages a floating pick-up widget that is inflated from a layout and attached to a root view
 * group of a live activity, with a tips bubble positioned beside it. Every show path first calls
 * check, which inflates the views when needed and attaches them to the root if they are detached.
 * hideView and release remove the views and drop their references, so the next show rebuilds
 * everything. curTips carries text set by showTips into the tips view and is emptied once a tip
 * closes. Each instance builds its own H5ViewControl, which reports H5 hides back through onH5Hide
 * and tears the widget down.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.h.PickUpQuestionHolder;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.input.QuestionPickUpInfo;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.uitl.H5ViewControl;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.uitl.LogUtil;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view.PickUpTipsView;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view.PickUpView;

public class QuestionPickUpView implements H5ViewControl.H5HideListener {
    /**
     * Static redirect read by PatchProxy.proxy; whenever the returned result reports isSupported,
     * the method returns at once instead of running its own body, a guard repeated at the top of
     * each method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mBaseView;
    private PickUpView pickUpView;
    private PickUpTipsView tipsView;
    public LiveBaseActivity activity;
    private ViewGroup mRootView;
    private View.OnClickListener clickListener;
    private ImageView pickUpParentBg;
    /**
     * Pending tip text; it is reset to empty when a tip view closes, so a given tip is shown only
     * once.
     */
    private String curTips = "";
    /**
     * Set only by show(View) and cleared by hide, hideView and release; hide does nothing while it
     * is false.
     */
    public boolean isShowing;
    public QuestionPickUpInfo info;
    public H5ViewControl h5ViewControl;

    /**
     * Attaches to the activity's own base root view, so info must already hold the activity
     * because its root is read immediately.
     */
    public QuestionPickUpView(QuestionPickUpInfo info) {
        this.info = info;
        this.activity = info.mActivity;
        mRootView = activity.mBaseRootView;
        h5ViewControl = new H5ViewControl(activity);
        h5ViewControl.setH5HideListener(this);
    }

    /**
     * Wired the same way as the other constructor, but check adds the widget to this caller-chosen
     * view group instead.
     */
    public QuestionPickUpView(QuestionPickUpInfo info, ViewGroup rootView) {
        this.info = info;
        this.activity = info.mActivity;
        mRootView = rootView;
        h5ViewControl = new H5ViewControl(activity);
        h5ViewControl.setH5HideListener(this);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The layout is inflated without a parent so that check decides when to attach it. Touch
     * starts disabled, clicks are forwarded to the listener from setClickListener, and
     * bringChildToFront raises the whole frame, not only the pick-up view, inside the root.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43293, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mBaseView = LayoutInflater.from(activity).inflate(R.layout.mvp_teaching_plugin_question_pick_frame_view, null);
        pickUpView = (PickUpView) mBaseView.findViewById(R.id.question_pick_up_view);
        pickUpParentBg = (ImageView) mBaseView.findViewById(R.id.question_pick_up_parent_bg);
        tipsView = (PickUpTipsView) mBaseView.findViewById(R.id.math_live_question_pick_up_tips);
        pickUpView.setCanTouch(false);
        pickUpView.setOnclickListener(new PickUpView.MyOnclickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43304, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(pickUpView);
                }
            }

            @Override
            public void bringChildToFront() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43305, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mRootView.bringChildToFront(mBaseView);
            }
        });
        // Runs once after the first layout: the listener removes itself, then aligns the tips view
        // against the laid-out pick-up view. The null check covers a teardown by hideView that
        // happens before layout.
        pickUpView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43306, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (pickUpView == null) {
                    return;
                }
                pickUpView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tipsView.setMargin(pickUpView);
            }
        });
    }

    /**
     * Returns early once release has cleared the activity. Otherwise it inflates the frame on
     * first use or after a teardown and restores visibility and alpha. It adds the frame to the
     * root only when it has no parent, so repeated calls never add it twice.
     */
    private void check() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        LogUtil.e(" check ");
        if (mBaseView == null) {
            LogUtil.e("check mBaseView is null ");
            initView();
        }
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.setAlpha(1f);
        ViewGroup vg = (ViewGroup) mBaseView.getParent();
        if (vg == null) {
            LogUtil.e("check parent is null addView");
            mRootView.addView(mBaseView);
        }
    }

    /**
     * Both animator entry points attach the frame first, so AnimatorStrategy has live views to
     * animate; v is passed through unchanged.
     */
    public void showScaleAnimator(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 43295, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        check();
        AnimatorStrategy.showScaleAnimator(v, this);
    }

    public void showPickUpAnimator(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 43296, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        check();
        AnimatorStrategy.showPickUpAnimator(v, this);
    }

    /**
     * Only stores the text; it appears on the next show(View) or non-forced hide.
     */
    public void showTips(String tips) {
        this.curTips = tips;
    }

    public ImageView getPickUpParentBg() {
        return pickUpParentBg;
    }

    public PickUpView getPickUpView() {
        return pickUpView;
    }

    /**
     * Skipped silently when the pick-up view has not been created yet or was dropped by hideView.
     */
    public void updateTv(String curTips) {
        if (PatchProxy.proxy(new Object[]{curTips}, this, changeQuickRedirect, false, 43297, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pickUpView != null) {
            pickUpView.setContentTv(curTips);
        }
    }

    /**
     * Unlike show(View), this leaves isShowing false and shows no tip, so a later hide returns
     * without doing anything.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        check();
        pickUpView.show(info);
        LogUtil.e(" show ");
    }

    public void show(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43299, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        check();
        pickUpView.show(info);
        pickUpView.getFloatFrame().setVisibility(View.VISIBLE);
        LogUtil.e(" show ");
        this.isShowing = true;
        // The current tip is shown for two seconds, and its close callback empties curTips so a
        // later hide does not show it again.
        if (tipsView != null) {
            tipsView.setTips(curTips);
            tipsView.showTipsViewFor2s(new PickUpTipsView.ICloseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void close() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43307, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    curTips = "";
                }
            });
        }
    }

    /**
     * A forced hide tears the widget down at once. Otherwise touch is disabled and the tip is
     * shown until the tips view closes it; only then does the callback remove the frame and clear
     * the held question. isShowing is cleared right away in both cases, so a second hide during
     * the tip returns early.
     */
    public void hide(boolean isForceHide) {
        if (PatchProxy.proxy(new Object[]{new Byte(isForceHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43300, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.e(" hide ");
        if (!isShowing) {
            return;
        }
        if (pickUpView != null)
            pickUpView.setCanTouch(false);
        if (isForceHide) {
            hideView();
        } else {
            if (tipsView != null) {
                tipsView.setTips(curTips);
                tipsView.showTipsView(new PickUpTipsView.ICloseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void close() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43308, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtil.e(" showTips close view ");
                        hideView();
                        PickUpQuestionHolder.getInstance().setQuestion(null);
                        curTips = "";
                    }
                }, mBaseView);
            }
        }
        isShowing = false;
    }

    /**
     * Called back by the H5ViewControl registered in the constructors; it tears the frame down but
     * keeps the control and activity, so a later show can rebuild it.
     */
    @Override
    public void onH5Hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.e("onH5Hide ");
        hideView();
    }

    /**
     * Releases and drops both child views, clears the shared question holder and removes the frame
     * from the root. Because mBaseView becomes null, the next check inflates a fresh frame.
     * Repeated calls find the fields null and only reset isShowing.
     */
    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.e("hideView ");
        if (pickUpView != null) {
            pickUpView.release();
            pickUpView = null;
        }
        if (tipsView != null) {
            tipsView.release();
            tipsView = null;
        }
        if (mBaseView != null) {
            mBaseView.setVisibility(View.GONE);
            PickUpQuestionHolder.getInstance().setQuestion(null);
            if (mRootView != null)
                mRootView.removeView(mBaseView);
            mBaseView = null;
        }

        isShowing = false;
    }

    /**
     * Does the same teardown as hideView, then also releases the H5 control and drops the root and
     * activity; after that, check returns at once without rebuilding anything.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.e("release ");
        isShowing = false;
        if (pickUpView != null) {
            pickUpView.release();
            pickUpView = null;
        }
        if (tipsView != null) {
            tipsView.release();
            tipsView = null;
        }
        if (mBaseView != null) {
            mBaseView.setVisibility(View.GONE);
            PickUpQuestionHolder.getInstance().setQuestion(null);
            if (mRootView != null)
                mRootView.removeView(mBaseView);
            mBaseView = null;
        }
        if (h5ViewControl != null) {
            h5ViewControl.release();
            h5ViewControl = null;
        }
        mRootView = null;
        activity = null;
    }

    /**
     * Always reports the click as unhandled.
     */
    public boolean onPickUpViewClick() {
        return false;
    }
}
