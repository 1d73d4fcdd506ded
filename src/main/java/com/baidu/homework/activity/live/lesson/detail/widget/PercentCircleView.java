/*
 * An ImageView that draws a ring over its image while progress is strictly between 0 and max. The
 * ring is a full background circle plus a foreground arc that starts at the top and sweeps
 * clockwise by progress/max of a turn. Stroke width, padding and both colours start from dimension
 * resources or field defaults and are overridden by the PercentCircle attributes. init sets the
 * ring bounds' left and top, and onMeasure sets right and bottom. Each setter stores its value and
 * calls postInvalidate, so it can be called off the UI thread.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class PercentCircleView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int Pc_BackgroundColor = 0xff51c5f0;
    private int Pc_ForegroundColor = 0xffa2e2f8;
    private float strokeWidth;
    private float PC_Padding;
    private Paint paint;
    private RectF rectF;
    private int max = 100;
    private static final int MIN = 0;
    private float progress = 0;

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 1317, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentCircle);
        // Each value is read from the resource first and then replaced by the attribute when the
        // layout sets it.
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.live_lesson_progress_ring_strokeWidth);
        strokeWidth = typedArray.getDimension(R.styleable.PercentCircle_pc_strokeWidth, strokeWidth);
        PC_Padding = getResources().getDimensionPixelSize(R.dimen.live_lesson_progress_ring_width);
        PC_Padding = typedArray.getDimension(R.styleable.PercentCircle_pc_padding, PC_Padding);
        Pc_BackgroundColor = typedArray.getColor(R.styleable.PercentCircle_pc_background, Pc_BackgroundColor);
        Pc_ForegroundColor = typedArray.getColor(R.styleable.PercentCircle_pc_foreground, Pc_ForegroundColor);
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        rectF = new RectF();
        // The stroke is centred on the arc path, so the inset of half the stroke plus padding
        // keeps it inside the view. Example: stroke 8 and padding 4 give left = top = 8, and a
        // measured width of 100 gives right = 92.
        rectF.left = rectF.top = (strokeWidth / 2) + PC_Padding;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 1319, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rectF.right = getMeasuredWidth() - (strokeWidth / 2) - PC_Padding;
        rectF.bottom = getMeasuredHeight() - (strokeWidth / 2) - PC_Padding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1320, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // The ring is drawn only while progress is strictly between 0 and max. At either end only
        // the image shows.
        if (progress <= 0 || progress >= max) {
            return;
        }
        paint.setColor(Pc_BackgroundColor);
        canvas.drawArc(rectF, -90, 360, false, paint);
        paint.setColor(Pc_ForegroundColor);
        // Example: progress 25 with max 100 sweeps 90 degrees, a quarter ring from the top.
        canvas.drawArc(rectF, -90, (progress / max) * 360, false, paint);
    }

    public void setProgressBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 1321, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.Pc_BackgroundColor = color;
        postInvalidate();
    }

    public void setProgressForegroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 1322, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.Pc_ForegroundColor = color;
        postInvalidate();
    }

    public void setProgressMax(int max) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(max)}, this, changeQuickRedirect, false, 1323, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The current progress is not re-clamped here. With max at 0 or below, the check in onDraw
        // always returns early, so the ring never shows.
        this.max = max;
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 1324, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Input is clamped to [0, max]. Example: 150 with max 100 stores 100, and -5 stores 0.
        // Either end hides the ring.
        if (progress >= max) {
            this.progress = max;
        } else if (progress <= MIN) {
            this.progress = 0;
        } else
            this.progress = progress;
        postInvalidate();
    }
}
