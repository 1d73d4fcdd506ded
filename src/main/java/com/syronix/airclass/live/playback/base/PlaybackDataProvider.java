package com.syronix.airclass.live.playback.base;

/**
 * What the playback screen knows of the lesson being played, handed to its controls.
 */
public interface PlaybackDataProvider {
}
