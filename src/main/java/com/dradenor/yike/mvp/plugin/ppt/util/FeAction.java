/*
 * Maps each courseware page function the app calls to its script name. The constant and the script
 * name can differ: FpsEnd calls fpsStop.
 */
package com.dradenor.yike.mvp.plugin.ppt.util;

/**
 * The functions of the courseware's pages that the app calls, by their script names.
 */
public enum FeAction {
    HXSendData("HXSendData"), FpsStart("fpsStart"), FpsEnd("fpsStop");

    private final String jsName;

    FeAction(String jsName) {
        this.jsName = jsName;
    }

    public String getJsName() {
        return jsName;
    }
}
