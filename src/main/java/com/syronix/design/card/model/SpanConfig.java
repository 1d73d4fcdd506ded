/*
 * Mutable options passed into CommentSpanBuilder.build, which also writes textOffset back so that
 * the caller can find where the comment's own text starts.
 */
package com.syronix.design.card.model;

import android.graphics.Bitmap;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * How a comment's nickname shows: its tap span, its colour and the landlord icon. The builder
 * sets textOffset to the length of what stands before the comment's own text.
 */
public class SpanConfig {
    public ClickableSpan clickableSpan;
    public ForegroundColorSpan colorSpan;
    public Bitmap icon;
    public int textOffset;
}
