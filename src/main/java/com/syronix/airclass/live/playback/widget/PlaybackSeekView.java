/*
 * Wraps a 0–1000 SeekBar in a FrameLayout, turns user drags into a 0–1 fraction and reports them
 * to a SeekListener. The bar's own thumb is highlighted while a drag is in progress. Only the
 * SeekBar callbacks store the fraction, so setProgress moves the bar without changing it or
 * notifying the listener. Views are looked up in onFinishInflate, and release dismisses any bubble
 * and nulls the bar and point container.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.base.PlaybackDataProvider;
import com.syronix.airclass.live.playback.util.PlaybackLogger;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSeekView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 进度条
     */
    private SeekBar seekBar;
    /**
     * 进度条上点的容器
     */
    private FrameLayout pointContainer;

    private List<Videomap.KnowledgeMapItem> keyPointItems = new ArrayList<>();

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
    // 弹出的气泡浮层
    private PopupWindow popupWindow;

    public PlaybackSeekView(Context context) {
        this(context, null);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this FrameLayout as its parent; the children are looked up
        // afterwards in onFinishInflate.
        inflate(context, R.layout.live_playback_seek_view_layout, this);
    }

    public void setKeyPointListItems(List<Videomap.KnowledgeMapItem> list) {
        this.keyPointItems = list;
    }

    public void setOnSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public PlaybackDataProvider playbackData;

    public void setData(PlaybackDataProvider playbackData) {
        this.playbackData = playbackData;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        pointContainer = (FrameLayout) findViewById(R.id.fl_playback_seek_point_container);
        seekBar = (SeekBar) findViewById(R.id.sb_playback_seek_bar);

        // 1000 steps, each divided by 1000 into the stored fraction; for example, step 730 becomes
        // 0.73.
        seekBar.setMax(1000);

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{ seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 17486, new Class[]{ SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onProgressChanged(seekBar, progress, fromUser);
                // Only user drags update the fraction and reach onProgressChanged3; changes made
                // by setProgress arrive here with fromUser false.
                if (!fromUser) {
                    return;
                }
                PlaybackSeekView.this.progress = progress * 1f / 1000;
                if (seekListener != null) {
                    seekListener.onProgressChanged3(PlaybackSeekView.this.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{ seekBar }, this, changeQuickRedirect, false, 17487, new Class[]{ SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onStartTrackingTouch(seekBar);
                // Set before notifying, so isSeeking() is true inside onStartSeek. The fraction
                // passed is taken from the bar's current step.
                PlaybackSeekView.this.progress = seekBar.getProgress() * 1f / 1000;
                seeking = true;
                setSeekStatus(true);
                if (seekListener != null) {
                    seekListener.onStartSeek(PlaybackSeekView.this.progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{ seekBar }, this, changeQuickRedirect, false, 17488, new Class[]{ SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onStopTrackingTouch(seekBar);
                // Cleared before onStopSeek so isSeeking() is already false when the listener
                // handles the release.
                seeking = false;
                setSeekStatus(false);
                // Log 打点
                PlaybackLogger.log("点选跳转进度:" + (int) (PlaybackSeekView.this.progress * 100) + "%");
                if (seekListener != null) {
                    seekListener.onStopSeek(PlaybackSeekView.this.progress);
                }
            }

            @Override
            public int getSeekProgress() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17489, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Reports 0 when no listener is set.
                if (seekListener != null) {
                    return seekListener.getSeekPosition(PlaybackSeekView.this.progress);
                }
                return 0;
            }
        });
    }

    /**
     * Drops the reference after dismissing, so repeated calls do nothing.
     */
    public void dismissBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17480, new Class[0], Void.TYPE).isSupported) {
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
     * Must run once and after inflation, since it uses seekBar and pointContainer before nulling
     * them. Afterwards setProgress returns quietly, but setSeekStatus needs the bar and must not
     * be called.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17481, new Class[0], Void.TYPE).isSupported) {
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
         * Receives the new fraction, 0 to 1, for each user step during a drag.
         */
        void onProgressChanged3(float progress);

        void onStartSeek(float progress);

        void onStopSeek(float progress);

        /**
         * Turns the stored fraction into the position that getSeekProgress returns.
         */
        int getSeekPosition(float progress);
    }

    /**
     * Moves the bar to a step from 0 to 1000 without touching the stored fraction or the listener,
     * because the callback ignores changes not made by the user. Does nothing before inflation or
     * after release.
     */
    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{ new Integer(progress) }, this, changeQuickRedirect, false, 17482, new Class[]{ Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Shows the focused thumb drawable while dragging and the normal point thumb otherwise.
     */
    public void setSeekStatus(boolean isSeeking) {
        if (PatchProxy.proxy(new Object[]{ new Byte(isSeeking ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 17483, new Class[]{ Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isSeeking) {
            Drawable drawable =
                    getResources().getDrawable(R.drawable.live_ui_playback_seekbar_point_focused);
            setSeekThumb(drawable);
        } else {
            Drawable drawable =
                    getResources().getDrawable(R.drawable.live_ui_playback_seekbar_point_thumb);
            setSeekThumb(drawable);
        }
    }

    /**
     * Leaves the thumb alone when this same Drawable object is already set.
     */
    private void setSeekThumb(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{ drawable }, this, changeQuickRedirect, false, 17484, new Class[]{ Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (seekBar.getThumb() != drawable) {
            seekBar.setThumb(drawable);
        }
    }

}
