/*
 * Makes a bitmap of a view by handing both arguments to ViewBitmapUtil.createBitmap, which draws
 * the view at its current size.
 */
package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmaps made from views.
 */
public class BitmapUtil {
    public static Bitmap createViewBitmap(Context context, View view) {
        return ViewBitmapUtil.createBitmap(context, view);
    }
}
