/*
 * Sets a TextView's line limits and an optional end ellipsis, then installs a click listener that
 * reports the view's whole text unless the tap fell on a tap span.
 */
package com.syronix.design.card.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;

/**
 * Lays a comment out in at most maxLines lines and reports taps on it with its text.
 */
public class CommentClickHelper {
    /**
     * A tap on the text hands the view's whole text to textCallback, or to callback when there is
     * no textCallback. A tap on a tap span of the text is the span's alone.
     */
    public static void bind(final TextView textView, int maxLines, int minLines, boolean ellipsize,
                            ResultCallback<String> callback, ResultCallback<String> textCallback) {
        textView.setMaxLines(maxLines);
        textView.setMinLines(minLines);
        // Without ellipsize, text past maxLines is cut off with no ellipsis.
        if (ellipsize) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // textCallback wins when both are given; the choice is fixed at bind time, so later
        // changes to either reference have no effect.
        final ResultCallback<String> target = textCallback != null ? textCallback : callback;
        textView.setOnClickListener(v -> {
            // the link movement selects the span that a tap lands on
            if (textView.getSelectionStart() != textView.getSelectionEnd()) {
                // A non-empty selection means the tap belonged to a span, so the whole-text
                // callback is skipped.
                return;
            }
            target.callback(textView.getText().toString());
        });
    }
}
