/*
 * Draws a circular countdown: a dark disc, lightened by a pie wedge that grows clockwise from the
 * top, with the seconds left as centred text. A ValueAnimator runs from 0 to 360 over the set
 * duration; each update stores the angle, works out the text and redraws. Start, stop and
 * listeners all go through that one animator, so a host learns of start and end by adding an
 * Animator.AnimatorListener. After release the animator is gone.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.dradenor.lib_teaching_mvp_plugin.R;

/**
 * 计时动画
 */

public class DanmuCountLoadingView extends View implements Animatable {
    //起始角度
    private static final float START_ANGLE = 270;
    //圆角半径
    private static final float ROUND_RADIUS = DensityUtil.dp2px(8f);
    /**
     * Full view bounds, reset in onSizeChanged, used in onDraw as the layer, the disc and the
     * wedge's oval.
     */
    private RectF mLayer;
    private Paint mBgPaint;
    private ValueAnimator mValueAnimator;
    /**
     * Current angle from 0 to 360, written by the update listener and read in onDraw as the
     * wedge's sweep.
     */
    private float mSweepAngle = 0.0f;
    private Paint mPaint;
    private PorterDuffXfermode mPorterDuffXfermode;

    //圆环的paint相关
    private RectF mCircleLayer;

    //默认时间
    private long animator_duration = 15000;

    //倒计时 剩余秒数

    private String countDownText = "";
    private Paint countDownPaint;
    /**
     * Offset from the vertical centre to the text baseline that centres the text; for example top
     * -14 and bottom 4 give 18 / 2 - 4 = 5, so the glyphs span centre -9 to centre +9.
     */
    private float distance;
    private int circleRadius;

    public DanmuCountLoadingView(Context context) {
        super(context);
        init(context);
    }

    public DanmuCountLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmuCountLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mLayer = new RectF();
        mCircleLayer = new RectF();

        //背景
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(context.getResources().getColor(
                R.color.live_common_transparent_60_black_color));

        //扇形遮罩的paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(
                R.color.live_common_transparent_20_black_color));
        mPaint.setStrokeWidth(DensityUtil.dp2px(1f));

        // DST_OUT erases what is already drawn wherever this paint draws, by its alpha, so the
        // wedge thins the dark disc instead of painting over it.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mPaint.setXfermode(mPorterDuffXfermode);

        //数字的paint
        countDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countDownPaint.setStyle(Paint.Style.FILL);
        countDownPaint.setStrokeWidth(3);
        countDownPaint.setTextSize(DensityUtil.sp2px(12f));
        countDownPaint.setColor(Color.WHITE);
        countDownPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = countDownPaint.getFontMetrics();
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        circleRadius = DensityUtil.dp2px(10f);

        mValueAnimator = ValueAnimator.ofFloat(0, 360);
        mValueAnimator.setDuration(animator_duration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前渐变过程数值
                mSweepAngle = (float) animation.getAnimatedValue();
                // With 15000 ms, full is 15; at 180 degrees elapsed is (int)(7.5) = 7, so the text
                // is "8s". It runs from "15s" down to "0s", and a duration under 1000 ms always
                // shows "0s".
                int fullCountDown = (int)(animator_duration / 1000);
                int hasCountDown = (int)(fullCountDown * mSweepAngle / 360);
                countDownText = (fullCountDown - hasCountDown) + "s";

                invalidate();
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the radius within half the smaller side; because it takes the min with its old
        // value, it can shrink on later size changes but never grow back.
        circleRadius = Math.min(circleRadius, Math.min(w / 2, h / 2));

        mLayer.set(0f, 0f, w, h);

        //圆环的paint相关
        mCircleLayer.set(w / 2f - circleRadius, h / 2f - circleRadius - DensityUtil.dp2px(2.5f), w / 2f + circleRadius, h /2f + circleRadius - DensityUtil.dp2px(2.5f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An offscreen layer keeps the DST_OUT wedge from erasing whatever lies under this view;
        // restoreToCount then draws the layer onto the canvas.
        int count = canvas.saveLayer(mLayer.left, mLayer.top, mLayer.right, mLayer.bottom, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(mLayer.centerX(), mLayer.centerY(), mLayer.width() / 2, mBgPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Angle 270 is the top of the oval and a positive sweep turns clockwise; useCenter true
        // makes the arc a closed pie wedge.
        canvas.drawArc(mLayer, START_ANGLE, mSweepAngle, true, mPaint);
        // Text is drawn after the wedge with its own paint, so it is not erased.
        canvas.drawText(countDownText, mLayer.centerX(), mLayer.centerY() + distance, countDownPaint);
        canvas.restoreToCount(count);
    }

    public void setAnimatorDuration(long duration){
        // Both must change, because the update listener reads animator_duration to work out the
        // seconds text.
        animator_duration = duration;
        mValueAnimator.setDuration(duration);
    }

    public void addListener(Animator.AnimatorListener listener){
        mValueAnimator.addListener(listener);
    }

    public void removeListener(Animator.AnimatorListener listener){
        mValueAnimator.removeListener(listener);
    }

    @Override
    public void start() {
        mValueAnimator.start();
    }

    @Override
    public void stop() {
        // ValueAnimator.cancel calls listeners' onAnimationCancel and then onAnimationEnd, so
        // listeners get the same end callback as when the countdown runs out.
        mValueAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mValueAnimator.isRunning();
    }

    /**
     * Drops all listeners and nulls the animator, so start, stop, isRunning and the listener
     * methods must not be called afterwards.
     */
    public void release(){
        if(mValueAnimator != null){
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator = null;
        }
    }
}
