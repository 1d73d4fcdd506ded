/*
 * Holds one process-wide H5PluginController. A room replaces it with setH5Controller, and readers
 * always get whatever was set last.
 */
package com.dradenor.yike.mvp.h5;

import com.syronix.plugin.H5PluginController;

/**
 * Reaches the H5 plugins of the classroom now open.
 */
public final class H5MessageManager {
    private static final H5MessageManager INSTANCE = new H5MessageManager();
    /**
     * Starts with its own controller, so a read before any set still gets an object.
     */
    private H5PluginController h5Controller = new H5PluginController();

    public static H5MessageManager getInstance() {
        return INSTANCE;
    }

    public void setH5Controller(H5PluginController h5Controller) {
        this.h5Controller = h5Controller;
    }

    public H5PluginController getH5Controller() {
        return h5Controller;
    }
}
