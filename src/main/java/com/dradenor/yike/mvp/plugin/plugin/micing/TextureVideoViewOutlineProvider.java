/*
 * Supplies a rounded-rectangle outline that covers the whole view.
 */
package com.dradenor.yike.mvp.plugin.plugin.micing;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a video view's corners by the radius, in pixels.
 */
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public TextureVideoViewOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The view's size is read on each call, so the outline follows a resize once it is
        // invalidated. The rounding shows only if the view clips to its outline.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
