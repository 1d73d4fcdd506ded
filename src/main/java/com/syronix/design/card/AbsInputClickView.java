/*
 * Base for a clickable bar item: initView inflates a layout into this LinearLayout, wraps it in an
 * InputViewHolder and makes the view its own click listener. onClick debounces clicks and passes
 * accepted ones to onSingleClick, which subclasses override. initView must run before viewHolder
 * or icon are read. Each method first asks PatchProxy whether a hot patch replaces it and returns
 * early if so.
 */
package com.syronix.design.card;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.card.util.InputViewHolder;

public abstract class AbsInputClickView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected View rootView;
    protected Activity activity;
    protected int status;
    protected InputViewHolder viewHolder;
    public ImageView icon;
    String tag = "AbsInputClickView";

    public AbsInputClickView(Context context2) {
        super(context2);
    }

    public AbsInputClickView(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
    }

    public AbsInputClickView(Context context2, AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
    }

    public void initView(Context context2, int i) {
        if (PatchProxy.proxy(new Object[]{context2, new Integer(i)}, this, changeQuickRedirect, false, 21874, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context2;
        if (context2 instanceof Activity) {
            // activity stays null when the context is not an Activity, for example an application
            // context.
            this.activity = (Activity) context2;
        }
        // With attachToRoot true, inflate returns this view itself, so rootView is this and the
        // click listener set below lands on this view, matching the view == this test in onClick.
        View inflate = LayoutInflater.from(context2).inflate(i, this, true);
        this.rootView = inflate;
        if (!(inflate == null || inflate == null)) {
            this.viewHolder = new InputViewHolder(this.rootView);
            this.rootView.setVisibility(View.VISIBLE);
            this.rootView.setOnClickListener(this);
            this.icon = this.viewHolder.iconView;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21875, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null || view != this) {
            return;
        }
        // A repeat click inside the window is swallowed but still restarts it. With clicks at 0,
        // 300 and 700 ms, only the first fires, because 700 is within 500 of 300.
        if (System.currentTimeMillis() - this.lastClickTime > 500) {
            this.lastClickTime = System.currentTimeMillis();
            onSingleClick();
        } else {
            recordClickTime();
        }
    }

    public void onSingleClick() {
    }

    long lastClickTime = 0L;

    public void recordClickTime() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
    }
}
