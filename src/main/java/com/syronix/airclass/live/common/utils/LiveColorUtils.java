/*
 * Picks one of two colour resources by lesson kind and resolves it against the context, so the
 * result is a colour value, not a resource id.
 */
package com.syronix.airclass.live.common.utils;

import android.content.Context;

import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.ContentType;

/**
 * The theme colour of a lesson kind: the math lessons' own colour, else the live lessons' colour.
 */
public class LiveColorUtils {
    public static int getThemeColor(Context context, ContentType type) {
        // LIVE_LESSON and a null type both get the live colour.
        boolean math = type == ContentType.MATH_LIVE || type == ContentType.MATH_PLAY_BACK;
        return context.getResources().getColor(math ? R.color.live_common_math_color : R.color.live_common_airclass_color);
    }
}
