/*
 * Pairs each lifecycle operation sent to a container view with its hook name, and finds the
 * operation again from a name the courseware sends back.
 */
package com.dradenor.yike.mvp.container.base;

/**
 * What a container view is told to do; the name is the hook the courseware's script gets.
 */
public enum LifeOperate {
    LOAD("load"), BOOTSTRAP("bootstrap"), PAUSE("pause"), RESUME("resume"), UPDATE("update"), DESTROY("destroy"), RESET("reset");

    private final String operate;

    LifeOperate(String operate) {
        this.operate = operate;
    }

    public String getOperate() {
        return operate;
    }

    /** The operation of a hook name, or null. */
    public static LifeOperate of(String operate) {
        for (LifeOperate o : values()) {
            // The match is exact and case-sensitive; a null or unknown name matches nothing, so
            // the loop ends with null.
            if (o.operate.equals(operate)) {
                return o;
            }
        }
        return null;
    }
}
