/*
 * MicPlugin hands it to the engine's event handler: it takes a screenshot with its label and hides
 * the loading view.
 */
package com.syronix.airclass.live.plugin.mic.core;

import android.graphics.Bitmap;

/**
 * The room's view of the teacher's mic video, which the room hands to the mic plugin.
 */
public interface MicViewListener {
    void screenShot(Bitmap bitmap, String info);

    void hideLoadingViewAndTeacherDefaultIcon();
}
