/*
 * Holds only a public static ArcLogger named MathVideoMic for the plugin's code to share.
 */
package com.dradenor.yike.mvp.plugin.plugin.micing;

import com.syronix.common.logger.ArcLogger;

/**
 * The math video-mic plugin of the classroom; its log is shared by its window (MathVideoFrame).
 */
public class MathVideoMicPlugin {
    public static final ArcLogger L = new ArcLogger("MathVideoMic", true);
}
