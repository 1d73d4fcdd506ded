/*
 * Wraps a bar view, an optional definition label and a runnable. switchFull runs the runnable its
 * owner supplies, showControlBar toggles the bar, and the definition methods act only when a label
 * was given.
 */
package com.dradenor.yike.mvp.playback.plugin.bar;

import android.view.View;
import android.widget.TextView;

/**
 * A lesson's control bar: it shows or hides itself, switches the screen between full and normal
 * (through its screen), and shows the definition now played. mAutoFullScreen is set when an
 * interaction, not the user, made the screen full.
 */
public class BaseControlBar {
    public boolean mAutoFullScreen;
    private final View barView;
    private final TextView definitionView;
    private final Runnable fullSwitch;

    public BaseControlBar(View barView, TextView definitionView, Runnable fullSwitch) {
        this.barView = barView;
        this.definitionView = definitionView;
        this.fullSwitch = fullSwitch;
    }

    public void switchFull() {
        fullSwitch.run();
    }

    public void showControlBar(boolean show) {
        // GONE rather than INVISIBLE, so the hidden bar gives up its space in the layout.
        barView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isDefinitionViewVisible() {
        // A bar without a label counts as not visible.
        return definitionView != null && definitionView.getVisibility() == View.VISIBLE;
    }

    public void updateDefinitionSummary(String title) {
        if (definitionView != null) {
            definitionView.setText(title);
            // Setting a title also shows the label.
            definitionView.setVisibility(View.VISIBLE);
        }
    }
}
