/*
 * Draws six vertical round-capped bars that pulse between a minimum and a maximum length, like a
 * level meter. init lays the bars out once from the styled attributes. Each bar gets an endless
 * ValueAnimator that only rewrites its Y coordinates. A main-looper Handler invalidates the view
 * every 20 ms so those changes show, and starts one more bar's animator every 80 ms so the bars
 * move out of step. Animation starts from the constructor, stops on detach and restarts on the
 * next attach. Most methods first let a Robust PatchProxy patch take over the call.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.ArrayList;

public class LiveRadioWaveView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int redrawMessage = 20;
    private final int animateMessage = 21;
    private final int redrawDelay = 20;
    private final int animateDelay = 80;
    /**
     * Runs on the main looper, so its callbacks can call invalidate and start animators directly.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18718, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(message);
            switch (message.what) {
                // Redraw loop that invalidates and re-posts itself every 20 ms until stopAnimation
                // removes it. onAttachedToWindow checks for this pending message to tell whether
                // the wave is running.
                case 20:
                    LiveRadioWaveView.this.invalidate();
                    LiveRadioWaveView.this.handler.sendEmptyMessageDelayed(20, 20);
                    return;
                case 21:
                    // Stagger chain that starts bar animatingIndex and re-posts after 80 ms. Bars
                    // 0 to 5 start at 0, 80, 160, 240, 320 and 400 ms, and at index 6 the chain
                    // ends without re-posting.
                    if (LiveRadioWaveView.this.animatingIndex < 6) {
                        LiveRadioWaveView.this.startBarAnimation(LiveRadioWaveView.this.animatingIndex);
                        LiveRadioWaveView.this.animatingIndex = LiveRadioWaveView.this.animatingIndex + 1;
                        LiveRadioWaveView.this.handler.sendEmptyMessageDelayed(21, 80);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    private Paint paint;
    /**
     * Next bar to start; onAttachedToWindow resets it to 0 before restarting.
     */
    int animatingIndex;
    private int lineColor;
    private ArrayList<WaveLine> lines;
    /**
     * Every animator started so far, kept so stopAnimation can cancel them all.
     */
    private final ArrayList<ValueAnimator> barAnimators = new ArrayList<>();
    int verticalPadding;
    private float itemDividerWidth;
    private int halfLineWidth;
    int minLength;
    int maxLength;

    public LiveRadioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRadioWaveView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.animatingIndex = 0;
        int defaultColor = Color.parseColor("#45b7ff");
        lineColor = defaultColor;
        this.lines = new ArrayList<>();
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.radiowaveView);
        this.lineColor = ta.getColor(R.styleable.radiowaveView_RadioLineColor, defaultColor);
        // The int cast happens before the halving, so an odd pixel width loses a pixel. With
        // density 2 and the 4dp default, dpToPx gives 8 and halfLineWidth is 4.
        this.halfLineWidth = (int) ta.getDimension(R.styleable.radiowaveView_RadioLineWidth, dpToPx(4.0f)) / 2;
        this.itemDividerWidth = ta.getDimension(R.styleable.radiowaveView_RadioItemDividerWidth, dpToPx(7.0f));
        this.minLength = (int) ta.getDimension(R.styleable.radiowaveView_RadioMinLength, dpToPx(12.0f));
        this.maxLength = (int) ta.getDimension(R.styleable.radiowaveView_RadioMaxLength, dpToPx(30.0f));
        // The TypedArray is recycled once all values are read. init runs after this so the layout
        // uses the attribute values.
        ta.recycle();
        init();
    }

    public void setColor(int colorId) {
        lineColor = colorId;
        if (paint != null) {
            paint.setColor(colorId);
        }
    }

    private void init() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        // Round caps extend each end by half the 4dp stroke (2dp), which fits inside the 3dp
        // verticalPadding set next.
        paint.setStrokeWidth((float) dpToPx(4));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.verticalPadding = dpToPx(3);
        int left = 0;
        // Lays out six bars at minLength, centred on maxLength/2 + verticalPadding. Example at
        // density 2: halfLineWidth 4, divider 14, min 24, max 60, padding 6. Bar 0 sits at x 4
        // from y 24 to 48, and each following bar is 22 px further right (8 + 14).
        for (int i=0;i<6;i++) {
            lines.add(new WaveLine(halfLineWidth + left, ((maxLength - minLength) / 2)+verticalPadding,
                    left + halfLineWidth, ((maxLength + minLength) / 2) + verticalPadding));
            left += (int) (((float) (halfLineWidth * 2)) + itemDividerWidth);
        }
        // Posting from the constructor starts the Handler loops before the view is attached, so on
        // the first attach message 20 is already pending.
        startAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 18708, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec)}, this, changeQuickRedirect, false, 18709, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Six bar widths plus five gaps: 4*12 + 14*5 = 118 px in the density-2 example.
        return resolveMeasuredSize(widthMeasureSpec, (int) (((float) (this.halfLineWidth * 12)) + (this.itemDividerWidth * 5.0f)));
    }

    private int measureHeight(int heightMeasureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 18710, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Longest bar plus padding above and below: 60 + 6*2 = 72 px in the example.
        return resolveMeasuredSize(heightMeasureSpec, this.maxLength + (this.verticalPadding * 2));
    }

    private int resolveMeasuredSize(int measureSpec, int defaultSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(measureSpec), new Integer(defaultSize)}, this, changeQuickRedirect, false, 18711, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int defaultSize2 = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // 1073741824 is MeasureSpec.EXACTLY, so the given size is used as is. Integer.MIN_VALUE is
        // AT_MOST, so the content size is capped by it. UNSPECIFIED gets the content size.
        if (specMode == 1073741824) {
            return specSize;
        }
        if (specMode == Integer.MIN_VALUE) {
            return Math.min(defaultSize2, specSize);
        }
        return defaultSize2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 18712, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Relies on init having added six entries; coordinates are whatever the animators last
        // wrote.
        for (int i = 0; i < 6; i++) {
            WaveLine item = this.lines.get(i);
            canvas.drawLine((float) item.startX, (float) item.startY, (float) item.endX, (float) item.endY, this.paint);
        }
    }

    private int dpToPx(float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 18713, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Adds 0.5 so truncation rounds to nearest: 4dp at density 2 gives 8.5, truncated to 8.
        return (int) ((dp * getResources().getDisplayMetrics().density) + 0.5d);
    }

    void startBarAnimation(int index) {
        // Skips indexes past the last bar.
        if (!PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18714, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && index < this.lines.size()) {
            final WaveLine item = this.lines.get(index);
            // Each bar runs min to max and back in 1 s (500 ms each way) forever. The listener
            // only changes coordinates, and the 20 ms redraw loop makes them visible.
            ValueAnimator valueAnim = ValueAnimator.ofInt(this.minLength, this.maxLength);
            valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 18719, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    // Keeps the bar centred on maxLength/2 + verticalPadding. In the example,
                    // value 60 gives startY 6 and endY 66, and value 24 gives 24 and 48.
                    item.startY = ((LiveRadioWaveView.this.maxLength - value) / 2) + LiveRadioWaveView.this.verticalPadding;
                    item.endY = ((LiveRadioWaveView.this.maxLength + value) / 2) + LiveRadioWaveView.this.verticalPadding;
                }
            });
            valueAnim.setDuration(500);
            valueAnim.setRepeatCount(ValueAnimator.INFINITE);
            valueAnim.setRepeatMode(ValueAnimator.REVERSE);
            valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnim.start();
            this.barAnimators.add(valueAnim);
        }
    }

    private void stopAnimation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18715, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing both message kinds stops redraws and any bars not yet started; cancelling stops
        // the started ones. The bars keep their last coordinates.
        this.handler.removeMessages(20);
        this.handler.removeMessages(21);
        for (ValueAnimator anim : this.barAnimators) {
            anim.cancel();
        }
        this.barAnimators.clear();
    }

    private void startAnimation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.handler.sendEmptyMessage(20);
        this.handler.sendEmptyMessage(21);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the wave a detach stopped; on the first attach it is still running.
        if (!this.handler.hasMessages(20)) {
            // Resets the index so all six bars start again, since stopAnimation cleared their
            // animators.
            this.animatingIndex = 0;
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Endpoints of one bar in view pixels. startX equals endX, so each bar is vertical, and after
     * init only the Y values change.
     */
    public static class WaveLine {
        int startX;
        int startY;
        int endX;
        int endY;

        public WaveLine(int startX, int startY, int endX, int endy) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endy;
        }
    }
}
