package com.dradenor.yike.mvp.container.appimpl.info;

/**
 * The game runtime's core the lesson delivered: the folder it is unpacked in.
 */
public class RuntimeCoreInfo extends BaseAppInfo {
    public final String corePath;

    public RuntimeCoreInfo(String corePath) {
        this.corePath = corePath;
    }
}
