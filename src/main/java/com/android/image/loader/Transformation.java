/*
 * Reshapes a decoded bitmap by painting it through a shader into a new ARGB_8888 bitmap, and
 * everything outside the drawn shape stays transparent. Each subclass picks the output size and
 * passes clip() a Shape lambda. clip centres the source in that size, then lets the lambda draw
 * the outline with the shader-filled paint.
 */
package com.android.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Changes a loaded picture before it is shown: round corners or a circle crop.
 */
public abstract class Transformation {
    public abstract Bitmap transform(Bitmap source);

    /** Draws source through a shader into the shape that draw() paints. */
    static Bitmap clip(Bitmap source, int width, int height, Shape shape) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        Matrix matrix = new Matrix();
        // Centres the source in the output. A 200x100 source cut to 100x100 is shifted by (-50,
        // 0), so its middle square fills the result.
        matrix.setTranslate((width - source.getWidth()) / 2f, (height - source.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        shape.draw(new Canvas(result), new RectF(0, 0, width, height), paint);
        return result;
    }

    interface Shape {
        void draw(Canvas canvas, RectF bounds, Paint paint);
    }

    /** The largest centred circle of the picture; outside it is transparent. */
    public static class CircleCrop extends Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The shorter side, so the circle fits wholly inside the picture and is never
            // stretched.
            int size = Math.min(source.getWidth(), source.getHeight());
            return clip(source, size, size, (canvas, bounds, paint) -> canvas.drawOval(bounds, paint));
        }
    }

    /** The picture with its corners rounded to radius pixels. */
    public static class RoundedCorners extends Transformation {
        private final float radius;

        public RoundedCorners(float radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Keeps the source's own size, so the shift in clip is zero and only the corners are
            // cut away.
            return clip(source, source.getWidth(), source.getHeight(), (canvas, bounds, paint) -> canvas.drawRoundRect(bounds, radius, radius, paint));
        }
    }
}
