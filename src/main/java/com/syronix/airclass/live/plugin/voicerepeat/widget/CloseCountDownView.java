/*
 * Displays a seconds countdown as text such as "4s" and notifies a listener when it ends, using
 * Android's CountDownTimer with a one-second interval. startCountDown cancels any running timer
 * before starting a new one, and release cancels it without a replacement. Text is only updated
 * while the view is visible, but the finish listener is called whether or not the view is visible.
 */
package com.syronix.airclass.live.plugin.voicerepeat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.homework.livecommon.log.LiveLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

public class CloseCountDownView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the optional XML attribute (-1 if absent, 0 when constructed without attributes)
     * and overwritten by startCountDown.
     */
    private int countDownTime;
    private CloseTimer timer;
    private OnFinishListener finishListener;

    public CloseCountDownView(Context context) {
        super(context);
    }

    public CloseCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CloseCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Reads the starting count from XML, recycling the TypedArray in finally whether or not the
     * read throws.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 19513, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CloseCountDownView, 0, 0);
        try {
            countDownTime = ta.getInteger(R.styleable.CloseCountDownView_live_count_down_time, -1);
        } catch (Exception e) {

        } finally {
            ta.recycle();
        }
    }

    public void startCountDown(int time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 19514, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        countDownTime = time;

        // A negative time is only logged; any timer already running is left untouched.
        if (countDownTime < 0) {
            LiveLogger.d("live 倒计时小于0 -- " + time);
            return;
        }

        // Cancelling first keeps a restart from leaving two timers that both update the text and
        // both call the listener.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Seconds become milliseconds: time 5 gives a 5000 ms run with a tick every 1000 ms.
        timer = new CloseTimer(time * 1000, 1000);
        timer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    /**
     * Cancels the timer so no further tick or finish callback reaches this view; the listener is
     * kept, so startCountDown can be called again.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19515, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timer != null) {
            LiveLogger.d("rep 销毁关闭页面倒计时...");
            timer.cancel();
            timer = null;
        }
    }

    public interface OnFinishListener {
        void onFinish2();
    }

    public class CloseTimer extends CountDownTimer {
        public CloseTimer(long l, long i) {
            super(l, i);
        }

        @Override
        public void onTick(long l) {
            if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 19516, new Class[]{long.class}, Void.TYPE).isSupported) {
                return;
            }
            if (CloseCountDownView.this.getVisibility() == View.VISIBLE) {
                // Integer division truncates the remaining milliseconds, so 4987 ms left shows as
                // 4s.
                long pastTime = l / 1000;
                LiveLogger.d("rep2 关闭页面倒计时时..." + l);
                setText(pastTime + "s");
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19517, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (CloseCountDownView.this.getVisibility() == View.VISIBLE) {
                setText("0s");
            }
            if (finishListener != null) {
                finishListener.onFinish2();
            }
        }
    }
}
