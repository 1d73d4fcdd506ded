/*
 * Shows or hides the card and sets its button image to match.
 */
package com.syronix.airclass.live.plugin.questioncard.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.ContentType;

/**
 * Folds a card in or out; its button shows which way the next tap goes.
 */
public class QuestionCardUtils {
    public static void toggleCard(FrameLayout card, boolean expand, ImageView button, ContentType type) {
        card.setVisibility(expand ? View.VISIBLE : View.GONE);
        // An expanded card always gets the shrink-up image; a folded one gets the math image only
        // for MATH_LIVE, so MATH_PLAY_BACK and LIVE_LESSON share the plain image.
        button.setImageResource(expand ? R.drawable.live_lesson_shrink_down_up
                : type == ContentType.MATH_LIVE ? R.drawable.live_lesson_shrink_down_math : R.drawable.live_lesson_shrink_down);
    }
}
