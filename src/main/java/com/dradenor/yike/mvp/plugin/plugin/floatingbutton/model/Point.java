/*
 * Mutable pair of float coordinates with a readable text form.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Point {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x;
    public float y;

    /**
     * Formats both fields, for example new Point(1.5f, 2f) gives Point{x=1.5, y=2.0}; a supported
     * PatchProxy result is returned instead.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43335, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
