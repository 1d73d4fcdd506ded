/*
 * One mutable field, time, set through setTime or written directly.
 */
package com.syronix.airclass.live.plugin.livetest.model;

/**
 * The state of a practice paper being answered: the playback time it was reached at.
 */
public class LiveTestModel {
    public int time;

    public void setTime(int time) {
        this.time = time;
    }
}
