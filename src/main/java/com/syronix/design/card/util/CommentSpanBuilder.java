/*
 * Assembles one SpannableStringBuilder from the nickname, an optional icon, a separator and the
 * content, and records in the config where the content begins; config must not be null.
 */
package com.syronix.design.card.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.syronix.design.card.model.SpanConfig;

/**
 * Builds a comment's text: the nickname in the config's colour and tap span, the landlord icon
 * after it for the landlord (isLandLord 1), then "：" and the comment.
 */
public class CommentSpanBuilder {
    public static CharSequence build(Context context, TextView textView, String nickName, String content, int isLandLord, SpanConfig config) {
        // A null nickname becomes empty, so the spans below then cover zero characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(nickName == null ? "" : nickName);
        int nickEnd = builder.length();
        if (config.colorSpan != null) {
            builder.setSpan(config.colorSpan, 0, nickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (config.clickableSpan != null) {
            builder.setSpan(config.clickableSpan, 0, nickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // a span only takes taps where the view moves through links
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The icon follows a plain space and sits on a second space of its own, so the ImageSpan
        // replaces exactly one character.
        if (isLandLord == 1 && config.icon != null) {
            builder.append(" ");
            builder.append(" ", new ImageSpan(context, config.icon), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append("：");
        // For example, the landlord nickname "Tom" gives "Tom", two spaces and "：", so textOffset
        // is 6; without the icon it is 4. It is set even when content is null.
        config.textOffset = builder.length();
        if (content != null) {
            builder.append(content);
        }
        return builder;
    }
}
