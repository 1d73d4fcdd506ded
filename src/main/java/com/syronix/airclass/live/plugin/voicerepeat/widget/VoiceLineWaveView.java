/*
 * Draws a recording indicator: a centred record icon, an elapsed-time label above it, and nine
 * pairs of rounded bars mirrored around it whose heights follow recent volume readings.
 * startRecording creates a RecordTimerHandler on the main looper that keeps two messages
 * re-posting themselves. Every 100 ms one pushes a level computed from the last setVolume value
 * into the bar list. Every second the other counts a second, reports it through
 * StopRecordListener.onTick and rewrites the label; both then invalidate the view. A tap inside
 * the icon bounds found by the last onDraw calls stopRecording, which stops the timer and drops
 * the bitmap and paint, then calls the listener's onStop.
 */
package com.syronix.airclass.live.plugin.voicerepeat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.log.LiveLogger;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class VoiceLineWaveView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callbacks from the view: onTick receives the whole-second count kept by RecordTimerHandler,
     * and onStop runs after a tap on the icon has already stopped recording.
     */
    public interface StopRecordListener {
        void onTick(long millis);

        void onStop();
    }

    private StopRecordListener stopListener;
    private Context mContext;
    private Bitmap bitmap;
    private RectF rightRect = new RectF();
    private RectF leftRect = new RectF();
    /**
     * Icon bounds in view pixels, rewritten on every onDraw; before the first draw all are zero,
     * so the strict comparisons in onTouchEvent can never match.
     */
    private int hitLeft, hitRight, hitTop, hitBottom;
    /**
     * defaultLineWidth is the pixel fallback for lineWidth; minLevel and maxLevel bound the bar
     * heights updateWave produces, in lineWidth units.
     */
    private int defaultLineWidth = 9,
            minLevel = 3, maxLevel = 12;
    /**
     * Nine entries, matching the nine bars drawn per side and the nine barColors, so onDraw can
     * index levels 0 to 8.
     */
    private int[] defaultLevels = {3, 4, 5, 4, 3, 3, 3, 3, 3};
    private LinkedList<Integer> spareLevels = new LinkedList<>();
    /**
     * Newest level at index 0, drawn as the bar pair nearest the icon; older readings move outward
     * one slot per update.
     */
    private LinkedList<Integer> levels = new LinkedList<>();
    private int lineColor, textColor;
    private float lineWidth, textSize;
    private Paint paint;
    private RecordTimerHandler timerHandler;
    private double volume = 0;
    private String text = "跟读录音中：00:00 ";
    /**
     * One shade per bar pair, index 0 next to the icon and index 8 outermost.
     */
    private int[] barColors = {Color.parseColor("#8a9efe"), Color.parseColor("#98a9fe"), Color.parseColor("#a4b4fe"),
            Color.parseColor("#afbdff"), Color.parseColor("#bac6ff"), Color.parseColor("#c4cefe"),
            Color.parseColor("#d0d8ff"), Color.parseColor("#dbe2ff"), Color.parseColor("#e6ebff")};

    public VoiceLineWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public VoiceLineWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoiceLineWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When a loaded patch supports this call, PatchProxy handles it and the method returns at
        // once; every method below opens with the same check.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 19530, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("rep2 init....");
        mContext = context;
        paint = new Paint();
        // Loaded here and reloaded by onDraw if stopRecording has recycled it.
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.live_lesson_voice_repeat_recode);
        fillLevels(levels, defaultLevels);

        // Without attributes, lineColor, textColor, lineWidth and textSize keep their zero field
        // defaults.
        if (attrs == null) return;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VoiceLineWaveView);
        if (LiveAccount.isEnabled()) {
            lineColor = array.getColor(R.styleable.VoiceLineWaveView_voiceLineColor, Color.parseColor("#7e94fe"));
        } else {
            lineColor = array.getColor(R.styleable.VoiceLineWaveView_voiceLineColor, Color.parseColor("#7e94fe"));
        }
        lineWidth = array.getDimension(R.styleable.VoiceLineWaveView_voiceLineWidth, defaultLineWidth);
        textSize = array.getDimension(R.styleable.VoiceLineWaveView_voiceTextSize, 42);
        textColor = array.getColor(R.styleable.VoiceLineWaveView_voiceTextColor, Color.parseColor("#999999"));
        array.recycle();
        ImLogger.log("rep2 init end....");
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 19531, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // These are the centre coordinates, not sizes; everything below is laid out around this
        // point.
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        // stopRecording nulls paint and bitmap, so a draw after stopping rebuilds both here
        // instead of failing.
        if (paint == null) {
            paint = new Paint();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.live_lesson_voice_repeat_recode);
        }
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        // Centres the label horizontally; its baseline sits 10 dp above the top edge of the icon.
        canvas.drawText(text, width - textWidth / 2, height - bitmap.getHeight() / 2 - DensityUtil.dp2px(10.0F), paint);
        hitLeft = width - bitmap.getWidth() / 2;
        hitRight = width + bitmap.getWidth() / 2;
        hitTop = height - bitmap.getHeight() / 2;
        hitBottom = height + bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, width - bitmap.getWidth() / 2, height - bitmap.getHeight() / 2, paint);
        // Distance from the centre to the inner edge of the bar area: half the icon width plus 8
        // dp.
        float padding = DensityUtil.dp2px(8.0F) + bitmap.getWidth() / 2;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        // levels is emptied by stopRecording; refilling keeps levels.get(i) valid for all nine
        // indices.
        if (levels.size() == 0) {
            fillLevels(levels, defaultLevels);
        }
        // bars are mirrored on both sides of the record icon
        for (int i = 0; i < 9; i++) {
            paint.setColor(barColors[i]);
            // Each bar is one lineWidth wide with a one-lineWidth gap. With lineWidth 9, bar 0
            // spans centre+padding+9 to +18 and bar 1 spans +27 to +36; the left bar uses the same
            // offsets subtracted from the centre.
            rightRect.left = width + lineWidth * i * 2 + lineWidth + padding;
            // Height is level times lineWidth, centred vertically: level 3 with lineWidth 9 gives
            // a 27 px bar from 13.5 px above to 13.5 px below the centre.
            rightRect.top = height - levels.get(i) * lineWidth / 2;
            rightRect.right = width + lineWidth * i * 2 + lineWidth * 2 + padding;
            rightRect.bottom = height + levels.get(i) * lineWidth / 2;
            leftRect.left = width - (lineWidth * i * 2 + padding + lineWidth * 2);
            leftRect.top = height - levels.get(i) * lineWidth / 2;
            leftRect.right = width - (lineWidth * i * 2 + padding + lineWidth);
            leftRect.bottom = height + levels.get(i) * lineWidth / 2;
            canvas.drawRoundRect(rightRect, 6, 6, paint);
            canvas.drawRoundRect(leftRect, 6, 6, paint);
        }
        ImLogger.log("rep2 绘制完成....");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19532, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getActionMasked();
        // Only the initial press counts; moves and releases fall through to the default View
        // handling.
        if (action == MotionEvent.ACTION_DOWN) {
            if (x < hitRight && x > hitLeft && y > hitTop && y < hitBottom) {
                ImLogger.log("rep2 关闭录音，开始提交....");
                // With no listener set, a tap on the icon does nothing, not even stopping the
                // timer.
                if (stopListener != null) {
                    // The timer is stopped before onStop runs, and an exception thrown by onStop
                    // is logged rather than propagated.
                    stopRecording();
                    try {
                        stopListener.onStop();
                    } catch (Exception e) {
                        LiveLogger.d("rep 暂停录音失败...e " + e.toString());
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setStopRecordListener(StopRecordListener listener) {
        this.stopListener = listener;
    }

    public void setVolume(int _volume) {
        if (PatchProxy.proxy(new Object[]{_volume}, this, changeQuickRedirect, false, 19533, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turns an integer percentage into a 0..1 fraction that updateWave reads on its next tick;
        // values outside 0..100 are not clamped.
        volume = (_volume * 1.0f / 100.0f) * 1.0f;
        ImLogger.log("rep2 volume2  " + volume);
    }

    /**
     * Runs on the main looper from RecordTimerHandler every 100 ms while the timer is running.
     */
    private synchronized void updateWave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Maps volume 0..1 to a bar height in lineWidth units: setVolume(0) gives 3, setVolume(50)
        // gives 3 + 5 = 8, and setVolume(100) gives 3 + 9 = 12. The new level enters at index 0
        // and the oldest drops off, so the list keeps the same size, nine from fillLevels.
        double power = minLevel + Math.round(volume * (maxLevel - minLevel));
        levels.add(0, (int) power);
        levels.removeLast();
    }

    /**
     * Replaces the list's contents with a copy of the defaults, so the list size equals
     * defLevels.length.
     */
    private void fillLevels(List list, int[] defLevels) {
        if (PatchProxy.proxy(new Object[]{list, defLevels}, this, changeQuickRedirect, false, 19535, new Class[]{List.class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        list.clear();
        for (int i = 0; i < defLevels.length; i++) {
            list.add(defLevels[i]);
        }
    }

    public synchronized void setText(String _text) {
        text = _text;
    }

    /**
     * Any earlier handler is stopped first, so only one pair of repeating messages is posted at a
     * time; the new handler starts its count from zero.
     */
    public synchronized void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timerHandler != null) {
            timerHandler.stopTimer();
            timerHandler = null;
        }
        timerHandler = new RecordTimerHandler(mContext, this);
        timerHandler.startTimer();
    }

    /**
     * Also used by the icon tap. Bars and icon are rebuilt lazily by the next onDraw, so the view
     * can still redraw afterwards.
     */
    public synchronized void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveLogger.d("rep 停止录音，资源回收...");
        if (timerHandler != null) {
            timerHandler.stopTimer();
        }
        spareLevels.clear();
        levels.clear();
        if (bitmap != null) {
            LiveLogger.d("rep 停止录音，资源回收.bitmap..");
            bitmap.recycle();
            bitmap = null;
        }
        paint = null;
    }


    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Only pending messages are removed here; the bitmap and levels are kept.
        if (timerHandler != null) {
            timerHandler.stopTimer();
        }
    }

    /**
     * Holds the view weakly, so queued messages do not keep a detached view alive, and runs on the
     * main looper, so view updates happen on the UI thread.
     */
    public static class RecordTimerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final int POST_UPDATE = 1118209;
        private static final int POST_CLOCK = 1118210;
        /**
         * Checked on every message: a message that is already being handled after stopTimer does
         * nothing and is not posted again, which ends both loops.
         */
        private boolean isRunnning = false;
        private WeakReference<VoiceLineWaveView> ref;
        /**
         * Despite its name, this counts elapsed seconds, one per POST_CLOCK message.
         */
        public long startTime = 0;

        public RecordTimerHandler(Context context, VoiceLineWaveView view) {
            super(context.getMainLooper());
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19540, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            LiveLogger.d("rep2 录音消息msg....." + isRunnning);
            VoiceLineWaveView view = ref.get();
            if (view != null && isRunnning) {
                LiveLogger.d("rep2 录音消息msg...还在运行..");
                switch (msg.what) {
                    case POST_UPDATE:
                        view.updateWave();
                        // Re-posting keeps the wave loop going; removing this stops the bars after
                        // one update.
                        sendEmptyMessageDelayed(POST_UPDATE, 100);
                        break;
                    case POST_CLOCK:
                        startTime++;
                        try {
                            // Exceptions from onTick, including a missing listener, are logged so
                            // the clock still advances and re-posts.
                            view.stopListener.onTick(startTime);
                        } catch (Exception e) {
                            LiveLogger.d("rep2 回调时间失败 e: " + e.toString());
                        }
                        view.setText(formatTime(startTime));
                        sendEmptyMessageDelayed(POST_CLOCK, 1000);
                        break;
                }
                // Called after either message type, so the view redraws about eleven times per
                // second.
                view.invalidate();
            }
        }

        public void startTimer() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19541, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Must be set before the messages are handled, or handleMessage would drop them.
            isRunnning = true;
            ImLogger.log("rep 开始发送消息....");
            sendEmptyMessageDelayed(POST_UPDATE, 100);
            sendEmptyMessageDelayed(POST_CLOCK, 1000);
        }

        public void stopTimer() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19542, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ImLogger.log("rep 移除录音消息handle....");
            isRunnning = false;
            removeMessages(POST_UPDATE);
            removeMessages(POST_CLOCK);
        }

        /**
         * The argument is a count of seconds: 125 gives minutes 2 and seconds 5, padded to "02:05"
         * after the label prefix; minutes are not wrapped into hours.
         */
        private String formatTime(long millis) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 19543, new Class[]{Long.TYPE}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            int minus = (int) (millis / 60);
            int second = (int) (millis % 60);
            String min = "" + minus;
            String sec = "" + second;
            if (minus < 10) {
                min = "0" + min;
            }
            if (second < 10 && second >= 0) {
                sec = "0" + sec;
            }
            return "跟读录音中：" + min + ":" + sec;
        }
    }
}
