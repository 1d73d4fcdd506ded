/*
 * Keeps a config and model pair for a subclass that shows an item and frees its resources;
 * closeDialog does nothing unless overridden.
 */
package com.syronix.airclass.live.plugin.livetest;

/**
 * Shows a practice paper: its config (C) and its answering state (M).
 */
public abstract class LiveTestPresenter<C, M> {
    protected C config;
    protected M model;

    public LiveTestPresenter(C config, M model) {
        this.config = config;
        this.model = model;
    }

    public abstract void show(Object item);

    public void closeDialog() {
    }

    public abstract void release();
}
