/*
 * Draws a single dashed line along the top edge, or along the left edge when the vertical
 * attribute is set. The constructor reads the color, dash sizes and orientation from XML and
 * prepares the paint. onMeasure rebuilds the path to span the measured width or height, and onDraw
 * strokes that path.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.R;

public class DashedLine extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint = null;
    private Path path = null;
    private PathEffect pathEffect = null;
    private final boolean vertical;

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by raw index within the dashedline styleable: 3 is the color, 1 and
        // 0 are the dash sizes, 2 is the orientation. Missing sizes default to 1 pixel and a
        // missing orientation gives a horizontal line.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.dashedline);
        int color = ta.getColor(3, 0xFFD8D8D8);
        float space = ta.getDimension(1, 1.0f);
        float width = ta.getDimension(0, 1.0f);
        this.vertical = ta.getBoolean(2, false);
        ta.recycle();
        this.paint = new Paint();
        this.path = new Path();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        // The stroke width is fixed here and not taken from the attributes. The stroke is centered
        // on a path that runs along the edge, so only half its thickness falls inside the view.
        this.paint.setStrokeWidth(20.0f);
        // DashPathEffect draws the first interval and skips the second, so space sets each dash's
        // length and width sets the gap. Phase 0 starts with a dash at the origin.
        this.pathEffect = new DashPathEffect(new float[]{space, width}, 0.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8562, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilt on every measure so the line spans the current size; reset drops the previous
        // segment first.
        this.path.reset();
        this.path.moveTo(0.0f, 0.0f);
        if (this.vertical) {
            this.path.lineTo(0.0f, (float) getMeasuredHeight());
        } else {
            this.path.lineTo((float) getMeasuredWidth(), 0.0f);
        }
        this.paint.setPathEffect(this.pathEffect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8563, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        canvas.drawPath(this.path, this.paint);
    }
}
