/*
 * An abstract like button of the input bar: each constructor calls init once the superclass is
 * built, and init inflates the subclass's layout through initView. Subclasses supply the layout
 * and show a status with its label.
 */
package com.syronix.design.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The input bar's like button: it inflates getLayoutId through init, which every constructor
 * calls, and shows its state through setStatus.
 */
public abstract class InputLikeView extends AbsInputClickView {

    public InputLikeView(Context context) {
        super(context);
        init(context);
    }

    public InputLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        initView(context, getLayoutId());
    }

    /**
     * Called during construction, before a subclass's own fields are set, so it must not depend on
     * them.
     */
    public abstract int getLayoutId();

    public abstract void setStatus(int status, String label);
}
