/*
 * A button that cycles the playback speed through five steps, one per tap, and passes each new
 * rate to a registered callback. The constructor picks the rate array from LiveHelper's
 * limited-speed flag, and when inflation finishes the button shows the label at the current index
 * from a parallel array. Each tap logs a statistics event, advances the shared index (wrapping to
 * zero), calls the callback and reports the rate to ProgressTrackReporter. getCurrentSpeed reads
 * the same index, and release removes both the click listener and the callback.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.progresstrack.ProgressTrackReporter;

public class PlaybackSpeedButton extends Button {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by speedIndex in step with speeds; both hold five entries, and the wrap check in
     * onClick uses this array's length.
     */
    private String[] speedLabels = {"1.0X", "1.25X", "1.5X", "2.0X", "0.8X"};
    private Float[] speeds;
    /**
     * Starts at 0, the 1.0 step, and stays within 0..4 because onClick resets it to 0 as soon as
     * it reaches the label count.
     */
    private int speedIndex = 0;
    private ResultCallback<Float> speedCallback;

    public PlaybackSpeedButton(Context context) {
        this(context, null);
    }

    public PlaybackSpeedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackSpeedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Under limited speed the fourth step is 1.8 rather than 2.0; every other position matches
        // the label array.
        if (LiveHelper.isLimitedSpeed()) {
            speeds = new Float[]{1.0f, 1.25f, 1.5f, 1.8f, 0.8f};
        } else {
            speeds = new Float[]{1.0f, 1.25f, 1.5f, 2.0f, 0.8f};
        }
    }

    @Override
    public void onFinishInflate() {
        // When a patch registered on changeQuickRedirect supports this call, PatchProxy has
        // already handled it and the original body is skipped; the same guard opens the other
        // methods here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        setGravity(Gravity.CENTER);

        // Only the starting label is set here; the tap handler below changes the index but not the
        // text, and setDisplayText sets text explicitly.
        setText(speedLabels[speedIndex]);
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17496, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsLogger.logEvent("LIVE_SPEED_PLAY_CLICKED");
                // Example: at index 4 (0.8) a tap makes 5, which equals the length, so it wraps to
                // 0 and the rate returns to 1.0.
                speedIndex++;
                if (speedIndex >= speedLabels.length) {
                    speedIndex = 0;
                }

                if (speedCallback != null) {
                    speedCallback.callback(speeds[speedIndex]);
                }
                // The callback has already run by this point; any exception from the reporter is
                // caught and dropped, so it cannot escape the click handler.
                try {
                    ProgressTrackReporter.getInstance().reportSpeed(speeds[speedIndex].floatValue());
                } catch (Exception e) {

                }
            }
        });
    }

    public void setSpeedPressed(ResultCallback<Float> speedCallback) {
        this.speedCallback = speedCallback;
    }

    public void setDisplayText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 17493, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        setText("" + text);
    }

    public float getCurrentSpeed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17494, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        // Without a patch this returns the rate at the current index, e.g. 1.25 after one tap from
        // the start.
        return speeds[speedIndex];
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With the listener gone, taps no longer move the index or report anything, so the button
        // keeps its last speed.
        setOnClickListener(null);
        speedCallback = null;
    }
}
