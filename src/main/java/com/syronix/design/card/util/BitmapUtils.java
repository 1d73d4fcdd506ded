/*
 * Sizes and scales icons that sit inside a line of comment text.
 */
package com.syronix.design.card.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.homework.common.ui.util.DensityUtil;

public class BitmapUtils {
    /** The side of an icon that stands in a line of comment text: 16dp. */
    public static int getIconSize(Context context) {
        return DensityUtil.dp2px(context, 16);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Filtering is on, so the scaled icon is smoothed rather than blocky.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
