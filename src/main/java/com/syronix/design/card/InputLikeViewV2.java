/*
 * Like button variant that inflates the v2 bar item layout through initView and swaps its icon and
 * text colour by status.
 */
package com.syronix.design.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R;

public class InputLikeViewV2 extends InputLikeView implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    String tag = "InputLikeViewV2";

    public InputLikeViewV2(Context context) {
        super(context);
    }

    public InputLikeViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLikeViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 21901, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // viewHolder exists only once initView has inflated the layout, so bind must follow it.
        super.initView(context, getLayoutId());
        // Starts with the status-1 icon and colour; setStatus later replaces the literal text.
        viewHolder.bind(R.drawable.uxc_card_bar_item_dianzan_n_v2, "111", R.color.c1_3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.uxc_card_input_item_view_v2;
    }

    @Override
    public void setStatus(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 21902, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the holder update, so status always matches what is shown.
        this.status = i;
        // Status 1 restores the plain dianzan icon with c1_3; every other value, for example 0,
        // shows the _ed icon with c6_1. str is passed through unchanged.
        if (i == 1) {
            viewHolder.update(R.drawable.uxc_card_bar_item_dianzan_n_v2, str, R.color.c1_3);
        } else {
            viewHolder.update(R.drawable.uxc_card_bar_item_dianzan_ed_v2, str, R.color.c6_1);
        }
    }

}
