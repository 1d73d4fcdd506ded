/*
 * Sign list click events. Each constant carries its reporting id in eventId, which is the
 * constant's name with a LIVE_ prefix.
 */
package com.baidu.homework.livecommon.event;

/**
 * Statistics events of the live classroom, each under its event id.
 */
public enum LiveStatEvent {
    SIGN_LIST_TEACHER_ITEM_CLICK("LIVE_SIGN_LIST_TEACHER_ITEM_CLICK"),
    SIGN_LIST_MY_ITEM_CLICK("LIVE_SIGN_LIST_MY_ITEM_CLICK"),
    SIGN_LIST_MY_TAB_CLICK("LIVE_SIGN_LIST_MY_TAB_CLICK"),
    SIGN_LIST_TEACHER_TAB_CLICK("LIVE_SIGN_LIST_TEACHER_TAB_CLICK");

    public final String eventId;

    LiveStatEvent(String eventId) {
        this.eventId = eventId;
    }
}
