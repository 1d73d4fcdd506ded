/*
 * A centred label over the room while recording, hidden by default. Its hint holds the instruction
 * (slide up to cancel, or release to cancel), and its text holds the caller's countdown. A
 * TextView shows its hint only while its text is empty, so the instruction shows only until text
 * is set.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The hint over the room while the student holds to talk: how to cancel, and the seconds left.
 */
public class VoiceNotifyView extends TextView {
    public VoiceNotifyView(Context context) {
        this(context, null);
    }

    public VoiceNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    public void showRecoding() {
        setVisibility(VISIBLE);
        updateRecoding();
    }

    public void updateRecoding() {
        setHint("手指上滑，取消发送");
    }

    public void updateUpSlide() {
        setHint("松开手指，取消发送");
    }

    public void updateRecordTv(String text) {
        setText(text);
    }

    public void dismiss() {
        // The text is cleared first so that the next showRecoding shows the hint again until new
        // text arrives.
        setText("");
        setVisibility(GONE);
    }
}
