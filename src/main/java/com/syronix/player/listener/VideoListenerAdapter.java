package com.syronix.player.listener;

/**
 * Hears the player's events; each does nothing unless overridden.
 */
public class VideoListenerAdapter {
    /** The first picture or sound of the video arrived. */
    public void onFirstVideoOrAudio() {
    }
}
