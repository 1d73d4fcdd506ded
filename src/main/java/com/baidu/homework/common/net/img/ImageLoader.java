/*
 * A small builder around one Bitmap. with makes a new instance every call and does not use the
 * context, load stores the bitmap, and into sets it on the view. load must come before into, or
 * the view is given null.
 */
package com.baidu.homework.common.net.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a picture the app already holds into an image view: with(context).load(bitmap).into(view).
 */
public final class ImageLoader {
    private Bitmap bitmap;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void into(ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
