/*
 * Implemented by MicPlugin, which is handed to the hands-up card when the card is built.
 */
package com.syronix.airclass.live.plugin.mic.core;

import android.view.View;

/**
 * Places the hands-up card in the split screen beside the lesson video, and cancels a raised hand.
 */
public interface HandsUpController {
    void addHandsUpView(View view);

    void removeHandsUpView();

    void cancelHandsUp();
}
