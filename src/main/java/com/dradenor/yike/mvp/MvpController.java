package com.dradenor.yike.mvp;

/**
 * The MVP classroom's shared keys.
 */
public final class MvpController {
    /** The own published stream's voice, whose sound level the classroom listens to. */
    public static final String publishVoice = "publishVoice";
}
