/*
 * Follow button variant that inflates the v2 layout and also looks up a progress bar; click
 * handling and the followed flag come from FollowView unchanged.
 */
package com.syronix.design.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R;

public class FollowViewV2 extends FollowView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String tag = "FollowViewV2";
    private ProgressBar progressBar;

    public FollowViewV2(Context context) {
        super(context);
    }

    public FollowViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 21883, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOnClickListener(this);
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(this.getLayoutId(), this, true);
        if (this.view != null) {
            this.addTips = this.findViewById(R.id.add_tips);
            this.addIcon = this.findViewById(R.id.add_icon);
            // This runs inside the FollowView constructor. progressBar has no initializer, so the
            // value set here survives when this class's fields are initialized afterwards.
            this.progressBar = this.findViewById(R.id.follow_icon_ing);
        }

    }

    /**
     * A method rather than a field, since a field of this class would still be unset when init
     * runs from the parent constructor.
     */
    public int getLayoutId() {
        return R.layout.uxc_card_follow_view_v2;
    }
}
