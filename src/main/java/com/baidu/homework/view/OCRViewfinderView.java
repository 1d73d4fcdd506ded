/*
 * Draws a scanning viewfinder: a translucent mask over the whole canvas with a rounded hole, four
 * corner bitmaps at the hole's corners, and label text above it. getFramingRect computes the hole
 * lazily from screenResolution, clamped to the screen size, and caches it. setSurfaceViewSize
 * replaces that size on the UI thread and clears the cache, so the next draw recomputes it. onDraw
 * also records the hole's top and bottom in static fields shared by every instance.
 */
package com.baidu.homework.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_qrcode.R;

public final class OCRViewfinderView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached hole rectangle; null means getFramingRect recomputes it on its next call.
     */
    private Rect framingRect;
    private Bitmap frameBitmap;
    /**
     * A single Paint shared by the draw steps; each step sets the color and text settings it
     * needs. The FILL style set in drawMask is still in effect for the later steps.
     */
    private final Paint paint;

    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int labelTextColor;
    private final String labelText;

    private final int cornerColor;
    private final float labelTextSize;
    /**
     * Starts as the display size read in the constructor, and is overwritten in place by
     * setSurfaceViewSize.
     */
    private Point screenResolution;

    private String logTag = "OCRViewfinderView";
    /**
     * Static, so all instances share these values; onDraw sets both only while either one is still
     * zero.
     */
    public static int frameTop = 0;
    public static int frameBottom = 0;

    public OCRViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);

        cornerColor = attributes.getColor(R.styleable.ViewfinderView_corner_color, 0x00FF00);
        frameColor = attributes.getColor(R.styleable.ViewfinderView_frame_color, 0xFFFFFF);

        // ARGB value 0x60000000 is black at alpha 0x60, giving a partly transparent dark mask.
        maskColor = attributes.getColor(R.styleable.ViewfinderView_mask_color, 0x60000000);
        resultColor = attributes.getColor(R.styleable.ViewfinderView_result_color, 0xb0000000);

        labelTextColor = attributes.getColor(R.styleable.ViewfinderView_label_text_color, 0x90FFFFFF);
        labelText = attributes.getString(R.styleable.ViewfinderView_label_text);
        labelTextSize = attributes.getDimension(R.styleable.ViewfinderView_label_text_size, 36);

        paint = new Paint();
        paint.setAntiAlias(true);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point(display.getWidth(), display.getHeight());
    }

    /**
     * The update is posted to the view's message queue, so the Point is changed on the UI thread
     * between draws rather than during one.
     */
    public void setSurfaceViewSize(final int width, final int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15448, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15457, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                screenResolution.x = width;
                screenResolution.y = height;
                // Clearing the cache forces getFramingRect to rebuild the hole from the new size;
                // invalidate then schedules onDraw.
                framingRect = null;
                invalidate();
            }
        });
    }

    /**
     * Worked example: with a 1080x1920 resolution and screen, 0.76 gives 820x1459, and the square
     * becomes 820x820. The offsets are (1080-820)/2=130 and (1920-820)/2=550, and the bottom is
     * 550+820/2=960. That gives Rect(130, 550, 950, 960), twice as wide as it is tall.
     */
    public Rect getFramingRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15449, new Class[0], Rect.class);
        if (result.isSupported) {
            return (Rect) result.result;
        } else if (screenResolution == null) {
            //Not initialized the screenResolution yet, skip it.
            return null;
        } else {
            if (framingRect == null) {
                int screenResolutionOrgX = screenResolution.x;
                int screenResolutionOrgY = screenResolution.y;
                Log.i(logTag,"screenResolution 1 x = " + screenResolutionOrgX + " y = " +
                        screenResolutionOrgY);

                int pointX = DensityUtil.getScreenWidth();
                int pointY = DensityUtil.getScreenHeight();
                // Each axis is clamped to the screen size DensityUtil reports, so a surface larger
                // than the screen cannot push the hole off-screen.
                if (screenResolutionOrgX > pointX) {
                    screenResolutionOrgX = pointX;
                }
                if (screenResolutionOrgY > pointY) {
                    screenResolutionOrgY = pointY;
                }
                Log.i(logTag,"screenResolution 2 x = " + screenResolutionOrgX + " y = " +
                        screenResolutionOrgY);

                int width = (int) (screenResolutionOrgX * 0.76f);
                int height = (int) (screenResolutionOrgY * 0.76f);

                // For the "airclass" module in multi-window mode, the scale drops from 0.76 to
                // 0.5; this path casts the context to Activity, so the view must be hosted
                // directly by one.
                String appModule = ActivityHolder.currentType();
                if("airclass".equals(appModule)){
                    if (DensityUtil.isInMultiWindow((Activity) this.getContext())){
                        width = (int) (screenResolutionOrgX * 0.5f);
                        height = (int) (screenResolutionOrgY * 0.5f);
                    }
                }
                Log.i(logTag, "screenResolution width = " + width + " height = " + height);
                // keep the frame square, using the smaller side
                if (height < width) {
                    width = height;
                } else {
                    height = width;
                }
                // The offsets centre the full square; because the rectangle keeps only half the
                // square's height, the hole fills the upper half of that centred square.
                int leftOffset = (int) ((screenResolutionOrgX - width) / 2.0f);
                int topOffset = (int) ((screenResolutionOrgY - height) / 2.0f);
                Log.i(logTag, "screenResolution leftOffset = " + leftOffset + " topOffset = " + topOffset);
                if("airclass".equals(ActivityHolder.currentType()) && DensityUtil.isInMultiWindow((Activity)getContext())){
                    // In the multi-window case the hole is also shifted down by 20dp, converted
                    // with dipToPx.
                    int top = topOffset + dipToPx((Activity) getContext(), 20);
                    framingRect = new Rect(leftOffset,
                            top,
                            leftOffset + width, (int) (top + height * 1 / 2.0f));
                }else {
                    framingRect = new Rect(leftOffset,
                            topOffset,
                            leftOffset + width, (int) (topOffset + height * 1 / 2.0f));
                }
                Log.i(logTag, "screenResolution left = " + framingRect.left + " top = " + framingRect.top
                     + " right = " + framingRect.right + " bottom = " + framingRect.bottom);
            }
            return framingRect;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 15450, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null frame happens only while screenResolution is unset; nothing is drawn then.
        Rect frame = getFramingRect();
        if (frame == null) {
            return;
        }
        // 更新 top bottom
        if (frameTop == 0 || frameBottom == 0) {
            // Once both fields are nonzero, later size changes through setSurfaceViewSize no
            // longer update them.
            frameTop = frame.top;
            frameBottom = frame.bottom;
        }
        // The mask covers the canvas size, which can differ from screenResolution.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        if (frameBitmap != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(frameBitmap, frame.left, frame.top, paint);
            return;
        }

        // 画扫描框外的遮罩
        drawMask(canvas, frame, width, height);

        // 画扫描区域四边的 bitmap
        drawCornerBitmaps(canvas, frame);

        // 画说明文字
        drawTextInfo(canvas, frame);
    }

    /**
     * Each line is centred on the hole's horizontal middle. The first baseline sits 16dp above
     * frame.top, and each next line moves down by lineHeight, towards the hole.
     */
    private void drawTextInfo(Canvas canvas, Rect frame) {
        if (PatchProxy.proxy(new Object[]{canvas, frame}, this, changeQuickRedirect, false, 15451, new Class[]{Canvas.class, Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        // 画文字
        paint.setColor(labelTextColor);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this is descent plus 1.5 times the ascent's size; for example,
        // ascent -30 and descent 8 give 8+45=53 pixels per line.
        float lineHeight = metrics.descent - 3 * metrics.ascent / 2;
        float textY = 0;
        // Each newline-separated piece of the label is drawn as its own line.
        String[] list = labelText.split("\n");
        for (String str : list) {
            Log.i(logTag, "drawTextInfo: " + str);
            canvas.drawText(str, frame.left + frame.width() / 2,
                    frame.top + textY - dipToPx((Activity) getContext(), 16), paint);
            textY += lineHeight;
        }
    }

    /**
     * The four drawables are fetched on every draw and must be BitmapDrawables for the casts to
     * work. Each is drawn at its own pixel size, flush against one corner of the hole.
     */
    private void drawCornerBitmaps(Canvas canvas, Rect frame) {
        if (PatchProxy.proxy(new Object[]{canvas, frame}, this, changeQuickRedirect, false, 15452, new Class[]{Canvas.class, Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        // 画四个角落bitmap
        paint.setColor(cornerColor);
        Log.i("ViewFinderView", "frame: left" + frame.left + " top:" + frame.top + " right:" + frame.right + " bottom:"
                + frame.bottom);
        Bitmap topLeftBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(
                com.baidu.homework.lib_book_bag.R.drawable.icon_ocr_scan_left_top)).getBitmap();
        Bitmap bottomLeftBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(
                com.baidu.homework.lib_book_bag.R.drawable.icon_ocr_scan_left_bottom)).getBitmap();
        Bitmap topRightBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(
                com.baidu.homework.lib_book_bag.R.drawable.icon_ocr_scan_right_top)).getBitmap();
        Bitmap bottomRightBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(
                com.baidu.homework.lib_book_bag.R.drawable.icon_ocr_scan_right_bottom)).getBitmap();

        // 左上角
        canvas.drawBitmap(topLeftBitmap, null, new Rect(frame.left, frame.top, frame.left + topLeftBitmap.getWidth(), frame.top + topLeftBitmap.getHeight()), paint);
        // 左下角
        canvas.drawBitmap(bottomLeftBitmap, null, new Rect(frame.left, frame.bottom - bottomLeftBitmap.getHeight(), frame.left + bottomLeftBitmap.getWidth(), frame.bottom), paint);
        // 右上角
        canvas.drawBitmap(topRightBitmap, null, new Rect(frame.right - topRightBitmap.getWidth(), frame.top, frame.right, frame.top + topRightBitmap.getHeight()), paint);
        // 右下角
        canvas.drawBitmap(bottomRightBitmap, null, new Rect(frame.right - bottomRightBitmap.getWidth(), frame.bottom - bottomRightBitmap.getHeight(), frame.right, frame.bottom), paint);
    }


    /**
     * The outer rectangle winds counter-clockwise and the rounded hole winds clockwise. Under the
     * WINDING fill, their winding numbers cancel inside the hole, so only the area around it is
     * painted.
     */
    private void drawMask(Canvas canvas, Rect frame, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, frame, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15453, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The corner radius is 10dp in pixels, so its size follows screen density.
        float radius = dipToPx((Activity) getContext(),10);
        // 画扫描框外的遮盖背景部分
        Path maskPath = new Path();
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        maskPath.addRect(0, 0, width, height, Path.Direction.CCW);
        RectF rectF = new RectF(frame.left, frame.top, frame.right, frame.bottom);
        maskPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.WINDING);
        canvas.drawPath(maskPath, paint);
    }

    /**
     * Static, so PatchProxy gets null instead of an instance and true as the static flag.
     */
    public static int dipToPx(Activity activity, float dip){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Float(dip)}, null, changeQuickRedirect, true, 15456, new Class[]{Activity.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Scales by display density and rounds half up: 20dp at density 3.0 gives 60.5, truncated
        // to 60, and 16dp at 2.75 gives 44.5, truncated to 44.
        return (int)(dip * (activity.getResources().getDisplayMetrics().density) + 0.5f);
    }

}
