/*
 * A follow button: init inflates the follow layout into this LinearLayout, looks up its tip text
 * and icon, and registers the view as its own click listener. Each click passes the current
 * followed flag to callback and leaves the response to whoever set it; both fields are protected
 * and written outside this class. Subclasses can override init to inflate another layout.
 */
package com.syronix.design.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R;

public class FollowView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected ImageView addIcon;
    protected TextView addTips;
    private String tag = "FollowView";
    /**
     * Field initializers run before the constructor body, so layoutId is already set when the
     * constructors call init.
     */
    protected int layoutId = R.layout.uxc_card_follow_view;
    protected View view;
    protected ResultCallback<Boolean> callback;
    protected boolean followed;

    public FollowView(Context context) {
        super(context);
        this.init(context);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * Called from every constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 21878, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOnClickListener(this);
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(this.layoutId, this, true);
        // The views are looked up on this container, so they are null if the layout lacks those
        // ids.
        if (this.view != null) {
            addTips = this.findViewById(R.id.add_tips);
            addIcon = this.findViewById(R.id.add_icon);
        }

    }

    public void setBackgroud(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 21880, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(drawable);
        } else {
            // For API level 16 onwards it is named as setBackground()
            this.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21881, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks are ignored until init has stored a context, and a null callback also makes the
        // click a no-op.
        if (this.context == null) {
        } else {
            if (this.callback != null) {
                this.callback.callback(this.followed);
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
    }
}
