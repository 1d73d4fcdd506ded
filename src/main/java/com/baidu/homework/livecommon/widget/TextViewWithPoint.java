/*
 * Lays a fixed layout into this LinearLayout and lets callers show or hide three indicators over
 * it: a notice text view, a "new" image and a numeric badge, and also hands out the main image
 * view. All three constructors chain to the three-argument one, which inflates the layout from
 * getLayoutId() into itself and then looks up the child views, so that layout must contain every
 * id that initViews looks up. Each setter first asks PatchProxy whether it handles the call, and
 * returns at once if it does.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.badge.BadgeTextView;

public class TextViewWithPoint extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView noticeView;
    private ImageView imageView;
    private ImageView newPointView;
    private BadgeTextView numberView;

    public TextViewWithPoint(Context context) {
        this(context, null);
    }

    public TextViewWithPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before initViews, because findViewById only finds children
        // already attached; getLayoutId() is called from the constructor, so an override runs
        // before any subclass fields are initialised.
        inflate(context, getLayoutId(), this);
        initViews();
    }

    public int getLayoutId() {
        return R.layout.textview_withpoint;
    }


    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14343, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.imageView = (ImageView) findViewById(R.id.iv_view);
        this.noticeView = (TextView) findViewById(R.id.tv_notice);
        this.numberView = (BadgeTextView) findViewById(R.id.tv_number);
        this.newPointView = (ImageView) findViewById(R.id.iv_new);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * A hidden red point uses INVISIBLE, so it keeps its space in the layout, unlike the number
     * badge, which uses GONE.
     */
    public void setRedPoint(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14344, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (show) {
            this.noticeView.setVisibility(View.VISIBLE);
            return;
        }
        this.noticeView.setVisibility(View.INVISIBLE);
    }

    public void setNewPoint(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14345, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (show) {
            this.newPointView.setVisibility(View.VISIBLE);
            return;
        }
        this.newPointView.setVisibility(View.INVISIBLE);
    }

    /**
     * With show true and a number of 0 or less, the badge becomes visible but its earlier content
     * is left as it was. With 5 it shows 5, and with 150 it takes the overflow branch. With show
     * false the badge is removed from layout with GONE.
     */
    public void setNumberShow(boolean show, int number) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(number)}, this, changeQuickRedirect, false, 14346, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (show) {
            this.numberView.setVisibility(View.VISIBLE);
            if (number > 0) {
                // counts above 99 use the badge's overflow display
                if (number > 99) {
                    this.numberView.showOverflowCount();
                    return;
                } else {
                    this.numberView.showCount(number);
                    return;
                }
            }
            return;
        }
        this.numberView.setVisibility(View.GONE);
    }
}
