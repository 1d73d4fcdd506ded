/*
 * The two math values pick the math colour in LiveColorUtils.
 */
package com.syronix.airclass.live.plugin.base;

/**
 * The kind of lesson a plugin runs in: a live lesson, a math live lesson or a math playback.
 */
public enum ContentType {
    LIVE_LESSON,
    MATH_LIVE,
    MATH_PLAY_BACK
}
