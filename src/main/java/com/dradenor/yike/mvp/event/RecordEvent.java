/*
 * Hands out the record classroom's runtime event ids through one shared instance. Each getter
 * returns a fixed string and keeps no state. The E8A ids follow a runtime from its start, through
 * its view and load, to each question's start and end.
 */
package com.dradenor.yike.mvp.event;

/**
 * The ids of the record classroom's game-runtime events.
 */
public final class RecordEvent {
    /**
     * The single instance callers use; the getters read nothing from it, so any thread may call
     * them.
     */
    public static final RecordEvent INSTANCE = new RecordEvent();

    /** The own engine's program is being readied. */
    public String getFJV_003() {
        return "FJV_003";
    }

    /** The runtime starts. */
    public String getE8A_022() {
        return "E8A_022";
    }

    /** The runtime's game view exists. */
    public String getE8A_023() {
        return "E8A_023";
    }

    /** The runtime failed, or was left while starting. */
    public String getE8A_024() {
        return "E8A_024";
    }

    /** The game loaded. */
    public String getE8A_025() {
        return "E8A_025";
    }

    /** The game is active, with the time it took. */
    public String getE8A_026() {
        return "E8A_026";
    }

    /** A question starts in the game. */
    public String getE8A_027() {
        return "E8A_027";
    }

    /** The game took the question, with the time it took. */
    public String getE8A_028() {
        return "E8A_028";
    }

    /** A question ends in the game. */
    public String getE8A_029() {
        return "E8A_029";
    }

    /** The game ended the question, with the time it took. */
    public String getE8A_030() {
        return "E8A_030";
    }
}
