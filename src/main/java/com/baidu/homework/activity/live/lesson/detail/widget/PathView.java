/*
 * Draws lines that link a caller-supplied row of views, each line running from near one view's
 * right edge to near the next view's left edge, at mid height. Positions are taken from screen
 * coordinates, minus the status bar and title heights, plus x and y offsets. Segments before
 * currentPosition use the active paint and the rest use the inactive paint. One view, the touch
 * position or else the current one, also gets a dashed vertical line from its bottom centre to the
 * bottom of this view. Size comes only from setWidthHeight, and setView must be called before the
 * first draw.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PathView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View[] views;
    private int currentPosition;
    private int viewWidth;
    private int viewHeight;
    private Paint activePaint;
    private Paint inactivePaint;
    private Paint touchPaint;
    private Paint dashPaint;
    private Path path;
    /**
     * -1 means no touch position has been set. On the next draw, drawSegments copies
     * currentPosition into this field, so afterwards setCurrentPosition alone no longer moves the
     * dashed line.
     */
    private int touchPosition = -1;
    float touchX;
    float touchY;
    /**
     * initPaints overwrites activeColor and inactiveColor, so only the defaults of touchColor and
     * dashColor reach a Paint.
     */
    String activeColor = "#45b7ff";
    String inactiveColor = "#dfecf1";
    String touchColor = "#45b7ff";
    String dashColor = "#fb7f2d";
    private int titleHeight = 0;
    private DrawListener drawListener;
    private int xOffset;
    private int yOffset;

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PathView(Context context) {
        super(context);
        initPaints(context);
    }

    public PathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 1310, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The measure specs are ignored. The view takes exactly the size given to setWidthHeight,
        // which is 0 by 0 until that call.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setWidthHeight(int width, int height) {
        this.viewHeight = height;
        this.viewWidth = width;
    }

    private void initPaints(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1311, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The package name alone chooses between the two active/inactive colour pairs.
        if (context.getPackageName().contains("airclass")) {
            activeColor = "#4cc760";
            inactiveColor = "#e2eee4";

        } else {
            activeColor = "#45b7ff";
            inactiveColor = "#dfecf1";
        }
        setFocusable(false);
        setEnabled(false);
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(Color.parseColor(activeColor));
        activePaint.setFakeBoldText(true);
        activePaint.setStrokeWidth(DensityUtil.dp2px(4.0F));
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(Color.parseColor(inactiveColor));
        inactivePaint.setFakeBoldText(true);
        inactivePaint.setStrokeWidth(DensityUtil.dp2px(4.0F));
        touchPaint = new Paint();
        touchPaint.setAntiAlias(true);
        touchPaint.setColor(Color.parseColor(touchColor));
        touchPaint.setFakeBoldText(true);
        touchPaint.setStrokeWidth(DensityUtil.dp2px(4.0F));
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(Color.parseColor(dashColor));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtil.dp2px(1.0F));
        // Dashes are 6dp long with 2dp gaps, drawn with a 1dp stroke.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(6.0F), DensityUtil.dp2px(2.0F)}, 0));
        path = new Path();
    }

    public void drawDashedLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        if (PatchProxy.proxy(new Object[]{canvas, Float.valueOf(startX), Float.valueOf(startY), Float.valueOf(endX), Float.valueOf(endY)}, this, changeQuickRedirect, false, 1312, new Class[]{Canvas.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int h = getHeight() / 2;
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, dashPaint);
    }

    private void drawSegments(Canvas canvas) {
        View currentView;
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1313, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (touchPosition == -1) {
            touchPosition = currentPosition;
        }
        // For n views the loop draws n-1 segments. The last view is handled only for the dashed
        // line, and then the loop breaks. An empty array draws nothing.
        for (int i = 0; i < views.length; i++) {
            currentView = views[i];
            int location[] = new int[2];
            currentView.getLocationOnScreen(location);
            int currentW = currentView.getWidth();
            int currentH = currentView.getHeight() / 2;
            // Example: a view at screen x 100, width 40, with xOffset 0 gives x1 = 137; if the
            // next view is at x 160, then x2 = 163. For y, a top of 500, height 40, status bar 60
            // and title 100 give y1 = 500 + 20 + 3 - 60 - 100 = 363.
            float x1 = location[0] + currentW - 3 + xOffset;
            float y1 = location[1] + currentH + 3 - getStatusBarHeight(getContext()) - titleHeight + yOffset;
            if (touchPosition == i) {
                // Integer division of the width gives the view's horizontal centre, while y1 plus
                // half the height lands just below the view's bottom edge. touchX and touchY keep
                // that start point for callers.
                drawDashedLine(canvas, x1 - currentView.getWidth() / 2, y1 + currentView.getHeight() / 2, x1 - currentView.getWidth() / 2, getHeight());
                touchX = x1 - currentView.getWidth() / 2;
                touchY = y1 + currentView.getHeight() / 2;
            }
            if (i + 1 <= views.length - 1) {
                View nextView = views[i + 1];
                int location2[] = new int[2];
                nextView.getLocationOnScreen(location2);
                int currentW2 = nextView.getWidth() / 2;
                int currentH2 = nextView.getHeight() / 2;
                float x2 = location2[0] + 3 + xOffset;
                float y2 = location2[1] + currentH2 + 3 - getStatusBarHeight(getContext()) - titleHeight + yOffset;

                // Example: with 4 views and currentPosition 2, segments 0→1 and 1→2 use the active
                // paint and segment 2→3 uses the inactive paint.
                if (i >= currentPosition) {
                    drawSegment(canvas, x1, y1, x2, y2, inactivePaint);
                } else {
                    drawSegment(canvas, x1, y1, x2, y2, activePaint);
                }
            } else {
                break;
            }

        }
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels and returns 0 when the identifier
     * is not found. drawSegments calls it twice for each view on every draw.
     */
    public int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1314, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void drawSegment(Canvas canvas, float startX, float startY, float stopX, float stopY, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, Float.valueOf(startX), Float.valueOf(startY), Float.valueOf(stopX), Float.valueOf(stopY), paint}, this, changeQuickRedirect, false, 1315, new Class[]{Canvas.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1316, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        drawSegments(canvas);
        super.onDraw(canvas);
        if (drawListener != null) {
            // Runs after every draw, including redraws caused by invalidation, not only the first
            // one.
            drawListener.onDrawFinished();
        }

    }

    public interface DrawListener {
        void onDrawFinished();
    }

    public void setView(View[] views) {
        this.views = views;
    }

    public void setTouchViewPosition(int position) {
        this.touchPosition = position;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setOnDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    /**
     * The offset is added to every x coordinate, and setyPos likewise adds its offset to every y
     * coordinate.
     */
    public void setxPos(int xPos) {
        this.xOffset = xPos;
    }

    public void setyPos(int yPos) {
        this.yOffset = yPos;
    }

}
