/*
 * Keeps a description, an event id and a level. On report it appends them as pairs after the
 * caller's params, then tracks a view event.
 */
package com.baidu.homework.livecommon.event;

/**
 * A fault of a web page's engine, reported under its event id with its level.
 */
public class WebErrorEvent {
    private final String description;
    private final String eventId;
    private final EventLevel level;

    public WebErrorEvent(String description, String eventId, EventLevel level) {
        this.description = description;
        this.eventId = eventId;
        this.level = level;
    }

    /** params: key,value,... of this occurrence. */
    public void report(String... params) {
        // Four extra slots: level, then description, come last, e.g. params k, v give k, v, level,
        // ERROR, description and then the description text.
        String[] all = new String[params.length + 4];
        System.arraycopy(params, 0, all, 0, params.length);
        all[params.length] = "level";
        all[params.length + 1] = level.name();
        all[params.length + 2] = "description";
        all[params.length + 3] = description;
        EventTracker.track(eventId, all);
    }
}
