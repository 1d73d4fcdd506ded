/*
 * A centred label, hidden by default, that showToast fills and shows. It stays until dismiss,
 * because nothing here hides it on a timer. A second showToast just replaces the text.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A short message over the voice button, until dismissed or the next one.
 */
public class VoiceToastView extends TextView {
    public VoiceToastView(Context context) {
        this(context, null);
    }

    public VoiceToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xCC333333);
        setVisibility(GONE);
    }

    public void showToast(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
