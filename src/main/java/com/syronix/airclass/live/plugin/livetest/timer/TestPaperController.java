/*
 * Padding and corner radius are set beforehand; each showUsedTime call then formats the elapsed
 * time and gives the TextView a new outlined background. release drops the config, and
 * showUsedTime reads it, so call it only before release.
 */
package com.syronix.airclass.live.plugin.livetest.timer;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.syronix.airclass.live.common.utils.LiveColorUtils;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;

/**
 * Shows how long a practice paper has been answered, as "MM:SS" on a rounded box in the theme
 * colour.
 */
public class TestPaperController {
    private LiveTestConfig config;
    private int padding;
    private int cornerRadius;

    public TestPaperController(LiveTestConfig config) {
        this.config = config;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void showUsedTime(TextView timeView, long usedMillis) {
        // Whole seconds, and minutes are not capped: 125500 ms gives 125 s, shown as 02:05, and
        // 6000000 ms shows 100:00.
        long seconds = usedMillis / 1000;
        timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        // A new drawable each call, outlined one pixel wide in the lesson's theme colour, with the
        // radius given earlier, or 0 if never set.
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(cornerRadius);
        box.setStroke(1, LiveColorUtils.getThemeColor(config.mActivity, config.mType));
        timeView.setBackground(box);
        timeView.setPadding(padding, 0, padding, 0);
    }

    public void release() {
        config = null;
    }
}
