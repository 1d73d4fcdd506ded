/*
 * Finds an input-bar button's icon and label once, then sets both from resource ids on each bind.
 */
package com.syronix.design.card.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.design.R;

/**
 * The icon and label of an input-bar button (ids input_icon, input_text).
 */
public class InputViewHolder {
    public ImageView iconView;
    public TextView textView;

    public InputViewHolder(View root) {
        iconView = root.findViewById(R.id.input_icon);
        textView = root.findViewById(R.id.input_text);
    }

    /** Shows the icon, the label and the label's colour (resource ids). */
    public void bind(int iconResId, String text, int colorResId) {
        iconView.setImageResource(iconResId);
        textView.setText(text);
        // colorResId is a colour resource id, resolved through the label's context, not a colour
        // value.
        textView.setTextColor(textView.getContext().getResources().getColor(colorResId));
    }

    public void update(int iconResId, String text, int colorResId) {
        // update and bind do the same work, so either can be used for the first display or for a
        // refresh.
        bind(iconResId, text, colorResId);
    }
}
