/*
 * Shows a numeric countdown before a recording step, enlarging each new number with a short scale
 * animation and invoking a callback when the count runs out. startCountDown displays the starting
 * value, then after one second posts the first tick to a main-looper handler. Each tick decrements
 * the shared count, redraws and animates the text, and schedules the next tick one second later
 * until the count reaches zero. stopCountDown cancels the animation, drops pending ticks and nulls
 * both objects, and a later start rebuilds them.
 */
package com.syronix.airclass.live.plugin.voicerepeat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.log.LiveLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

public class BeforeRecordCountDownView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so startCountDown can rebuild the handler and animation after stopCountDown has cleared
     * them.
     */
    private Context context;
    private TextView countDownText;
    private ScaleAnimation scaleAnimation;
    private CountDownHandler handler;
    private FinishCallback finishCallback;
    /**
     * Current number shown, with -1 meaning unset; read from XML at inflation, overwritten by
     * startCountDown and decremented by each handler tick.
     */
    private int countDownTime = -1;

    public BeforeRecordCountDownView(Context context) {
        super(context);
        initView(context, null);
        initAnimation(context);
    }

    public BeforeRecordCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initAnimation(context);
    }

    public BeforeRecordCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initAnimation(context);
    }

    /**
     * Inflates the countdown layout as children of this FrameLayout and looks up its text view;
     * when XML attributes are given it reads the optional starting count, keeping -1 if the
     * attribute is absent.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 19507, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_lesson_voice_repeat_scale_layout, this);
        countDownText = findViewById(R.id.live_lesson_voice_repeat_before_scale_tv);

        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BeforeRecordCountDownView, 0, 0);
        try {
            countDownTime = ta.getInteger(R.styleable.BeforeRecordCountDownView_live_before_record_count_down_time, -1);
        } catch (Exception e) {

        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            ta.recycle();
        }
    }

    /**
     * Creates the tick handler on the context's main looper, so ticks and the finish callback run
     * on the UI thread, and builds the animation that grows the text from 10% to full size around
     * its centre over 300 ms.
     */
    private void initAnimation(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19508, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        handler = new CountDownHandler(context.getMainLooper());

        scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 开始进行倒计时显示
     */
    public void startCountDown(int countDownTime, FinishCallback callback) {
        if (PatchProxy.proxy(new Object[]{countDownTime, callback}, this, changeQuickRedirect, false, 19509, new Class[]{int.class, FinishCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // stopCountDown leaves both null, so a restart after a stop needs them rebuilt here before
        // any tick can run.
        if (handler == null || scaleAnimation == null) {
            initAnimation(context);
        }

        finishCallback = callback;
        this.countDownTime = countDownTime;
        // The start value appears at once; the first decrement happens one second later.
        countDownText.setText(countDownTime + "");
        // Captured so the delayed runnable can tell whether the handler it was posted for is still
        // the active one; the runnable is posted on the text view, so removeMessages in
        // stopCountDown cannot cancel it.
        final CountDownHandler tickHandler = handler;
        countDownText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19511, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 2;
                // stopCountDown dropped or a later start replaced the handler: the count stops here.
                if (handler == null || handler != tickHandler) {
                    return;
                }
                handler.sendMessage(msg);
            }
        }, 1000);
    }

    public void stopCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (scaleAnimation != null) {
            LiveLogger.d("rep 关闭缩放动画....");
            scaleAnimation.cancel();
            scaleAnimation = null;
        }

        if (handler != null) {
            LiveLogger.d("rep 缩放移除倒计时....");
            handler.removeMessages(2);
            handler = null;
        }
    }

    /**
     * Runs each one-second tick and, as an inner class, reads and writes the view's count, text,
     * animation and callback directly. For example, startCountDown(3) shows 3, then ticks show 2
     * at 1 s, 1 at 2 s and 0 at 3 s, where no further tick is scheduled and the callback fires.
     */
    public class CountDownHandler extends Handler {
        public CountDownHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19512, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 2) {
                --countDownTime;

                // Once stopCountDown has nulled the animation, the text is no longer updated.
                if (countDownText != null && scaleAnimation != null) {
                    countDownText.setText(countDownTime + "");
                    countDownText.startAnimation(scaleAnimation);
                    LiveLogger.d("rep2 缩放动画进行..." + countDownTime);
                }

                // Rescheduling with the same what value lets stopCountDown remove the pending tick
                // through removeMessages(2).
                if (countDownTime > 0) {
                    sendEmptyMessageDelayed(2, 1000);
                } else {
                    if (finishCallback != null) {
                        // Exceptions from the callback are caught and logged so they do not
                        // propagate out of handleMessage on the main looper.
                        try {
                            finishCallback.onCountDownFinish();
                        } catch (Exception e) {
                            LiveLogger.d("rep 倒计时回调失败....e " + e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Notified once the count reaches zero or below, on the handler's looper.
     */
    public interface FinishCallback {
        void onCountDownFinish();
    }
}
