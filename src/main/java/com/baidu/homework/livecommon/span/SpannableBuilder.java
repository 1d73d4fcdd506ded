/*
 * Builds text in one SpannableStringBuilder: append adds a piece and returns a Piece that
 * remembers its character range, color spans that range, and applyTo sets the whole text on a
 * TextView.
 */
package com.baidu.homework.livecommon.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a text of pieces, each in its own colour, and puts it into a TextView.
 */
public class SpannableBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public Piece append(String piece) {
        int start = text.length();
        text.append(piece);
        // Example: after "ab", appending "cde" returns a Piece over 2 to 5.
        return new Piece(start, text.length());
    }

    public void applyTo(Context context, TextView view) {
        view.setText(text);
    }

    /** The piece just appended. */
    public class Piece {
        private final int start;
        private final int end;

        Piece(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public Piece color(int color) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of this colour, even though
            // that text starts at this piece's end.
            text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
