/*
 * An image view whose setImagePath passes the path and two drawable resource ids, placeholder then
 * error, straight to RecyclingImageView's bind.
 */
package com.baidu.homework.activity.live.main.view.index.gif;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;

/**
 * The home page's banner picture, loaded from its path with a placeholder and an error image.
 */
public class GifImageView extends RecyclingImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePath(String path, int placeholderResId, int errorResId) {
        bind(path, placeholderResId, errorResId);
    }
}
