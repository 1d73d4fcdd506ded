/*
 * Each constant holds the event id string that statistics use for it.
 */
package com.baidu.homework.livecommon.event;

/**
 * Events of the lesson's marks, each under its event id.
 */
public enum LiveEvents {
    SIGN_DELETE("LIVE_SIGN_DELETE");

    public final String eventId;

    LiveEvents(String eventId) {
        this.eventId = eventId;
    }
}
