/*
 * Event names sit on a nested Companion whose constructor is private, so callers reach them
 * through the single StatEvents.Companion instance.
 */
package com.baidu.homework.bean;

/**
 * Names of the app's statistics events.
 */
public final class StatEvents {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The user left the video album without picking. */
        public String getChooseVideoCancel() {
            return "CHOOSE_VIDEO_CANCEL";
        }
    }
}
