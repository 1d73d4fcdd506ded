/*
 * Draws a playback progress bar that maps a 0–1000 SeekBar to a 0–1 fraction, moves a separate
 * thumb image to match, and reports drags to a SeekListener. addSeekPoints lays question markers
 * over the bar once, placing each by scaling its start time against the total duration. A short
 * tap on a marker opens a PopupWindow bubble, and a click on the bubble reports the question's
 * start time through a ResultCallback. The stored fraction is shared by the SeekBar callbacks,
 * setProgress and setThumbPos. Views are looked up in onFinishInflate, so methods that touch the
 * bar, thumb or marker container need inflation first; release dismisses the bubble and nulls the
 * bar and container.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.Videomap.ExerciseNewListItem;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.util.PlaybackLogger;
import com.syronix.airclass.live.progresstrack.ProgressTrackReporter;

import java.util.ArrayList;
import java.util.List;

public class PlaybackMathSeekView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 进度条
     */
    private SeekBar seekBar;
    /**
     * Parent of thumbView; its width minus the thumb's width is the travel range that setThumbPos
     * uses.
     */
    private FrameLayout thumbContainer;
    /**
     * Drawn thumb that follows the stored fraction, separate from the SeekBar's own thumb; it is
     * protected so subclasses can change its image after inflation.
     */
    protected ImageView thumbView;
    /**
     * 进度条上点的容器
     */
    private FrameLayout pointContainer;

    /**
     * setQuestionItems replaces this reference without copying it, and addSeekPoints reads it only
     * on its first run.
     */
    private List<ExerciseNewListItem> questionItems = new ArrayList<>();

    /**
     * Set at the end of the first addSeekPoints run and never cleared, so markers are never added
     * twice even if the item list changes later.
     */
    private boolean pointsAdded = false;

    private SeekListener seekListener;

    /**
     * 进度条的进度
     */
    private float progress;

    /**
     * 是否正在拖动
     */
    private boolean seeking;

    /**
     * 总时长
     */
    private int duration;
    // 题目气泡浮层
    private PopupWindow popupWindow;

    public PlaybackMathSeekView(Context context) {
        this(context, null);
    }

    public PlaybackMathSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackMathSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this FrameLayout as its parent; the children are looked up
        // afterwards in onFinishInflate.
        inflate(context, R.layout.live_playback_math_seek_view_layout, this);
    }

    /**
     * Must be given a non-null list before addSeekPoints runs, because that method calls size() on
     * it.
     */
    public void setQuestionItems(List<ExerciseNewListItem> list) {
        this.questionItems = list;
    }

    public void setDuration(int dura) {
        this.duration = dura;
    }

    public void setOnSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onFinishInflate() {
        // When a Robust hot patch is installed for this method, PatchProxy runs it and the body
        // below is skipped; the same guard opens each method that follows.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        pointContainer = (FrameLayout) findViewById(R.id.fl_playback_seek_point_container);
        seekBar = (SeekBar) findViewById(R.id.sb_playback_seek_bar);

        // This is the normal thumb drawable, the same one that setSeekStatus(false) puts back.
        Drawable drawable = getResources().getDrawable(R.drawable.live_base_player_seekbar_progress_thume);
        seekBar.setThumb(drawable);
        thumbView = (ImageView) findViewById(R.id.fl_playback_seek_thumb);
        thumbContainer = (FrameLayout) findViewById(R.id.fl_playback_seek_th_container);
        // 1000 steps, each divided by 1000 into the stored fraction; for example, step 250 becomes
        // 0.25.
        seekBar.setMax(1000);

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{ seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 17469, new Class[]{ SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onProgressChanged(seekBar, progress, fromUser);
                // Changes made by setProgress arrive with fromUser false and are ignored here,
                // since setProgress already stores the fraction and moves the thumb itself.
                if (!fromUser) {
                    return;
                }
                PlaybackMathSeekView.this.progress = progress * 1f / 1000;
                setThumbPos();
                if(seekListener != null) {
                    seekListener.onProgressChanged2(PlaybackMathSeekView.this.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{ seekBar }, this, changeQuickRedirect, false, 17470, new Class[]{ SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onStartTrackingTouch(seekBar);
                // Marks the drag before notifying, so isSeeking() is already true inside
                // onStartSeek. The fraction sent is the last one stored, not one read from the
                // bar.
                seeking = true;
                setSeekStatus(true);
                if(seekListener != null) {
                    seekListener.onStartSeek(PlaybackMathSeekView.this.progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{ seekBar }, this, changeQuickRedirect, false, 17471, new Class[]{ SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onStopTrackingTouch(seekBar);
                // Cleared before onStopSeek so the listener already sees the drag as finished.
                seeking = false;
                setSeekStatus(false);
                // Log 打点
                PlaybackLogger.log("点选跳转进度:" + (int) (PlaybackMathSeekView.this.progress * 100) + "%");
                if(seekListener != null) {
                    seekListener.onStopSeek(PlaybackMathSeekView.this.progress);
                }
            }

            @Override
            public int getSeekProgress() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17472, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Without a listener the reported seek position is 0.
                if(seekListener != null) {
                    return seekListener.getSeekPosition(PlaybackMathSeekView.this.progress);
                }
                return 0;
            }
        });
    }

    public int type = 0;
    /**
     * Lays out the question markers once. barWidth is in pixels, and the item times share the unit
     * of totalDuration. Each marker's bubble keeps resultCallback and calls it without a null
     * check.
     */
    public void addSeekPoints(int barWidth, int totalDuration, final ResultCallback<Integer> resultCallback){
        if(PatchProxy.proxy(new Object[]{ new Integer(barWidth), new Integer(totalDuration), resultCallback }, this, changeQuickRedirect, false, 17460, new Class[]{Integer.TYPE, Integer.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if(pointsAdded) return;
        int minWidth = DensityUtil.dp2px(5);
        List<ExerciseNewListItem> newPointsList = new ArrayList<ExerciseNewListItem>();
        // Both branches add the item, so this loop builds an in-order copy of questionItems.
        for (int i = 0; i < questionItems.size(); i++) {
            ExerciseNewListItem item = questionItems.get(i);
            if ((i + 1) < questionItems.size()) {
                newPointsList.add(item);
            } else {
                newPointsList.add(item);
            }
        }
        // Caps the scaled marker width at 20dp.
        int maxWidth=DensityUtil.dp2px(10 * 2) ;
        // Time is spread over the bar width less 24dp; for example, a 1072px bar at density 3
        // leaves 1000px.
        int distance = barWidth - DensityUtil.dp2px(24);
        for (int j = 0; j < newPointsList.size(); j++) {
            ExerciseNewListItem point = newPointsList.get(j);
            final ExerciseNewListItem point1 = point;
            // Stops at the first item that starts at or past the end, so no later item gets a
            // marker either.
            if(point.startTime >= totalDuration){
                break;
            }
            // The item's length is raised to at least 300, cut to what is left of the duration,
            // then scaled. With a total of 100000, a distance of 1000px and an item from 25000 to
            // 25100, the span is 300 and the width 3px.
            int width = scaleToWidth(Math.min(Math.max(point.endTime - point.startTime , 300L), (long) totalDuration - point.startTime), totalDuration, distance);
            // Left offset in pixels; for example, a start of 25000 out of 100000 over 1000px gives
            // 250.
            int margin = scaleToWidth(point.startTime, totalDuration, distance);
            if(width > maxWidth){
                width = maxWidth;
            }
            // Each marker gets its own inflated layout, and the touch listener below captures this
            // item and the callback.
            final View dotLayout = inflate(getContext(), R.layout.live_base_playback_chat_seek_point_item, null);
            View dot = dotLayout.findViewById(R.id.video_seek_dot_view);
            final View finalDot = dot;
            dotLayout.setOnTouchListener(new OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{ view, motionEvent }, this, changeQuickRedirect, false, 17473, new Class[]{ View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    int action = motionEvent.getAction();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                            // downX and downTime are fields of the seek view, so all markers share
                            // them and the latest press on any marker wins.
                            downX = motionEvent.getX();
                            downTime = System.currentTimeMillis();
                            RectF rectFTemp = new RectF();
                            int[] locationTemp = new int[2];
                            thumbView.getLocationInWindow(locationTemp);
                            int[] location = new int[2];
                            view.getLocationInWindow(location);
                            // Consumes the press only when the thumb image and this marker do not
                            // overlap horizontally in window coordinates. On overlap it returns
                            // false, so the gesture goes to the views below and this marker gets
                            // no ACTION_UP for it.
                            if (thumbView.getWidth() + locationTemp[0] < location[0] || locationTemp[0] > location[0] + view.getWidth()) {
                                return true;
                            } else {
                                return false;
                            }
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            // A press counts as a tap only if it moved at most 12dp and lasted
                            // under 500 ms; otherwise no bubble is shown.
                            if(Math.abs(downX - motionEvent.getX()) > DensityUtil.dp2px(12) || (System.currentTimeMillis() - downTime >= 500)){
                                break;
                            }
                            showQuestionBubble(finalDot, point1, resultCallback);
                            break;
                        default:
                            return true;
                    }
                    return true;
                }
            });

            // A hidden dot still keeps its touchable layout, so a tap at its place can still open
            // the bubble.
            if(point != null && point.hideDot == 1){
                dot.setVisibility(View.GONE);
            }else{
                dot.setVisibility(View.VISIBLE);
            }

            // errorRed 1 selects the red dot background; any other value gets the normal one.
            if(point.errorRed == 1){
                dot.setBackgroundResource(R.drawable.live_base_playback_chat_seek_point_bg_red);
            }else {
                dot.setBackgroundResource(R.drawable.live_base_playback_chat_seek_point_bg);
            }

            // The scaled width replaces the dot's layout width only when it is below 5dp; wider
            // spans keep the layout's own width.
            if (width < minWidth) {
                ((FrameLayout.LayoutParams) dot.getLayoutParams()).width = width;
            }
            // The touch area is a fixed 12dp wide and shifted 3dp left of the start offset; for
            // example, 250px minus 9px at density 3 puts it at 241px.
            LayoutParams lp = new LayoutParams(DensityUtil.dp2px(12), LayoutParams.MATCH_PARENT);
            lp.leftMargin = margin - DensityUtil.dp2px(3);

            pointContainer.addView(dotLayout, lp);
        }
        pointsAdded = true;
    }

    float downX;
    long downTime;

    /**
     * Centers the bubble horizontally on the target's left edge plus 3dp and sets its top 60dp
     * above the target's top, in window coordinates. measure(0, 0) uses an UNSPECIFIED spec, so
     * the bubble keeps its natural width. For example, a target at x 400 and a 120px bubble at
     * density 3 give x 349.
     */
    public static int[] calculatePopupLocation(View targetView, View popupView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ targetView, popupView }, null, changeQuickRedirect, true, 17468, new Class[]{ View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int[] location = new int[2];
        int[] arrayOfInt = new int[2];
        targetView.getLocationInWindow(arrayOfInt);
        popupView.measure(0, 0);
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();
        location[0] = arrayOfInt[0] - popupWidth / 2 + DensityUtil.dp2px(3);
        location[1] = arrayOfInt[1] - DensityUtil.dp2px(20 + 40);
        return location;
    }

    /**
     * Shows one bubble at a time: any earlier popup is dismissed before the new one replaces it.
     */
    public void showQuestionBubble(View dot, final ExerciseNewListItem point, final ResultCallback<Integer> resultCallback){
        if (PatchProxy.proxy(new Object[]{ dot, point, resultCallback }, this, changeQuickRedirect, false, 17461, new Class[]{ View.class, ExerciseNewListItem.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        View mBubble = inflate(getContext(), R.layout.live_base_playback_question_card_reminder_layout, null);
        TextView playbackQuestionCardTv = (TextView) mBubble.findViewById(R.id.playback_question_card_text);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        playbackQuestionCardTv.setText(point.exerciseTypeName);
        popupWindow = new PopupWindow(mBubble, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mBubble.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{ view }, this, changeQuickRedirect, false, 17474, new Class[]{ View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                try{
                    // A failing progress report is only printed, so the logging and the callback
                    // below still run.
                    ProgressTrackReporter.getInstance().report(-1, (int) point.startTime, "进度条题目点击");
                }catch (Exception e){
                    e.printStackTrace();
                }
                StatisticsLogger.log("PLAYERBACK_BUBBLE_CLICK_ENTER", "lessonId", "" + point.exerciseId, "type", "" + point.exerciseType);
                // Both click events carry the current account uid; errorRed 1 picks the
                // wrong-question event.
                String queryParams = String.valueOf(LiveAccount.getInstance().getUid());
                if (point.errorRed == 1) {
                    StatisticsLogger.log("LIVE_ERROR_PRACTICE_CLICKED", "uid", queryParams, "lessonId",
                            "" + point.exerciseId);
                } else {
                    StatisticsLogger.log("LIVE_HUDONG_CLICKED", "uid", queryParams, "lessonId", "" + point.exerciseId);
                }
                // Hands back the item's start time, narrowed from long to int.
                resultCallback.callback((int) point.startTime);
            }
        });
        int[] location = calculatePopupLocation(dot, mBubble);
        // With no gravity, the computed x and y are used as offsets in the window that holds the
        // dot.
        popupWindow.showAtLocation(dot, Gravity.NO_GRAVITY,
                location[0], location[1]);
    }

    /**
     * Also drops the reference, so repeated calls do nothing and a later showQuestionBubble builds
     * a new popup.
     */
    public void dismissBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * Dismisses the bubble, detaches the seek listener and removes all markers. It uses seekBar
     * and pointContainer before nulling them, so it must run once and only after inflation;
     * afterwards only setProgress checks for the missing bar.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissBubble();
        seekBar.setOnSeekBarChangeListener(null);
        seekBar = null;
        pointContainer.removeAllViews();
        pointContainer = null;
    }

    /**
     * 事件回调
     */
    public interface SeekListener {
        /**
         * Receives the new fraction, 0 to 1, on each user step while dragging.
         */
        void onProgressChanged2(float progress);

        void onStartSeek(float progress);

        void onStopSeek(float progress);

        /**
         * Maps the stored fraction to the position that getSeekProgress reports.
         */
        int getSeekPosition(float progress);
    }

    /**
     * Scales proportionally in double and truncates toward zero; for example, 300 out of 100000
     * over 1000px gives 3.
     */
    private int scaleToWidth(long duration, long totalDuration, int totalWidth){
        return (int) ((duration * 1.0 / totalDuration) * totalWidth);
    }

    /**
     * Takes a step from 0 to 1000 and updates the fraction and thumb directly, since the SeekBar
     * callback ignores changes not made by the user. Nothing is sent to the listener, and the call
     * does nothing before inflation or after release.
     */
    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{ new Integer(progress) }, this, changeQuickRedirect, false, 17464, new Class[]{ Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(seekBar != null) {
            seekBar.setProgress(progress);
            PlaybackMathSeekView.this.progress = progress * 1f / 1000;
            setThumbPos();
        }
    }

    /**
     * Swaps the SeekBar's thumb drawable: highlighted while dragging, normal otherwise.
     */
    public void setSeekStatus(boolean isSeeking) {
        if (PatchProxy.proxy(new Object[]{ new Byte(isSeeking ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 17465, new Class[]{ Boolean.TYPE}, Void.TYPE).isSupported) {
            return ;
        }
        if (isSeeking) {
            Drawable drawable =
                    getResources().getDrawable(R.drawable.maths_player_slider_thumb_highlight);
            setSeekThumb(drawable);
        } else {
            Drawable drawable =
                    getResources().getDrawable(R.drawable.live_base_player_seekbar_progress_thume);
            setSeekThumb(drawable);
        }
    }

    /**
     * Moves thumbView to the stored fraction of the container's width less the thumb's own width.
     * For example, a 500px container, a 20px thumb and 0.25 give a left edge of 120 and a right
     * edge of 140. The margin keeps that spot on the next layout pass, while layout() moves the
     * thumb at once.
     */
    public void setThumbPos(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17466, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutParams lp = (LayoutParams) thumbView.getLayoutParams();
        int len = (int) ((thumbContainer.getWidth() - thumbView.getWidth()) * progress);
        int right = len + thumbView.getWidth();
        lp.leftMargin = len;
        thumbView.layout(len, thumbView.getTop(), right, thumbView.getBottom());
    }

    /**
     * Skips setThumb when this same Drawable object is already the thumb.
     */
    private void setSeekThumb(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{ drawable }, this, changeQuickRedirect, false, 17467, new Class[]{ Drawable.class}, Void.TYPE).isSupported) {
            return ;
        }
        if (seekBar.getThumb() != drawable) {
            seekBar.setThumb(drawable);
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }
}
