package com.syronix.player.stream.model;

/**
 * Part of the stream player stand-in (see com.dradenor.streamplayer.StreamPlayer): the sound level
 * of one stream, from 0 to 1.
 */
public class SoundLevelInfo {
    public String streamId;
    public float soundLevel;

    public SoundLevelInfo(String streamId, float soundLevel) {
        this.streamId = streamId;
        this.soundLevel = soundLevel;
    }
}
