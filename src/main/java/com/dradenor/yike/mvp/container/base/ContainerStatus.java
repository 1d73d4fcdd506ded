/*
 * Gives each container status a life step and a flag for half states, so that two statuses can be
 * compared by how far apart their steps lie.
 */
package com.dradenor.yike.mvp.container.base;

/**
 * Where a container, or its view, is in its life. The -ING states are the half states of a view
 * that has been told to move and has not yet said it arrived; UPDATED and RESETED are a view's
 * states after a question started or ended.
 */
public enum ContainerStatus {
    NONE(0, false), LOADING(1, true), LOADED(1, false), BOOTING(2, true), ACTIVE(2, false),
    PAUSING(3, true), PAUSED(3, false), RESUMING(2, true), DESTROYING(4, true), DESTROYED(4, false),
    UPDATING(2, true), UPDATED(2, false), RESETING(2, true), RESETED(2, false);

    private final int step;
    private final boolean half;

    ContainerStatus(int step, boolean half) {
        this.step = step;
        this.half = half;
    }

    public boolean isHalfStatus() {
        return half;
    }

    /** How many steps of the life (none, loaded, active, paused, destroyed) this lies beyond the other. */
    public int minus(ContainerStatus other) {
        // For example, PAUSED.minus(ACTIVE) is 3 - 2 = 1. RESUMING, UPDATING and RESETING share
        // step 2 with ACTIVE, so each of them gives 0 against ACTIVE.
        return step - other.step;
    }
}
