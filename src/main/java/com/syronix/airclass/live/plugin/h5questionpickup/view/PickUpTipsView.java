/*
 * Shows a short tip next to a PickUpView and then removes it. setTips stores the text, setMargin
 * positions the tip from the pick-up view's measured width, and show makes the tip visible. After
 * 1500 ms, fadeOut animates a caller-supplied view's alpha from 1 to 0 over 1000 ms, then hides
 * this view and calls the OnDismissListener. The text view is only looked up in onFinishInflate,
 * so setMargin and show need that call to have happened first. Most methods first call
 * PatchProxy.proxy and, when its result isSupported, return without running their own body.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

public class PickUpTipsView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tipsText;
    private String tips;

    public PickUpTipsView(Context context) {
        super(context);
        initView();
    }

    public PickUpTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PickUpTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // When PatchProxy.proxy reports isSupported, the layout is not inflated here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18074, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_pick_up_tips_view, this);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // tipsText is assigned only here, and show and getTextWidth dereference it.
        tipsText = (TextView) findViewById(R.id.question_pick_up_tips_view);
    }

    private int getTextWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18076, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Uses the text view's own paint, so the width follows its current text size and typeface.
        float width = tipsText.getPaint().measureText("这道题");
        return (int) width;
    }

    public void setMargin(PickUpView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18077, new Class[]{PickUpView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a pick width of 200 gives 100 here. With a dimension of 24 px and a text width
        // of 40, the left margin becomes 124 - 40 = 84, so the tip starts 40 px left of the
        // pick-up view's centre when that view sits at closeMarginLeft.
        int imageWidth = view.getPickWidth() / 2;
        int leftMargin = (int) (getContext().getResources().getDimension(R.dimen.live_lesson_question_close_bt_left_margin) + imageWidth);
        int marginLeft = leftMargin - getTextWidth();
        // Assumes the parent gave this view MarginLayoutParams; the margin applies only after the
        // requested layout pass.
        MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
        params.leftMargin = marginLeft;
        this.requestLayout();
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void show(final OnDismissListener listener, final View view) {
        if (PatchProxy.proxy(new Object[]{listener, view}, this, changeQuickRedirect, false, 18078, new Class[]{OnDismissListener.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // With null or empty tips, the text already in the view stays.
        if (!TextUtils.isEmpty(this.tips)) {
            tipsText.setText(this.tips);
        }
        setVisibility(VISIBLE);
        // The passed view may differ from this one; resetting its alpha undoes a previous fade
        // that left it at 0.
        view.setAlpha(1.0f);
        // The tip stays opaque for 1500 ms, and the fade takes another 1000 ms, so onDismiss comes
        // about 2.5 s after show.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18081, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                fadeOut(view, listener);
            }
        }, 1500);
    }

    public void fadeOut(View view, final OnDismissListener listener) {
        if (PatchProxy.proxy(new Object[]{view, listener}, this, changeQuickRedirect, false, 18080, new Class[]{View.class, OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Animates the alpha property of the given view only; this view's own alpha is left alone.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        oa.setDuration(1000);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 18083, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // Hides this tip view whichever view was faded. The listener runs only after that,
                // and only if it is non-null.
                PickUpTipsView.this.setVisibility(GONE);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        oa.start();
    }

    public void clear() {
        // After this call, show or setMargin would dereference a null text view until
        // onFinishInflate runs again.
        this.tips = null;
        this.tipsText = null;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
