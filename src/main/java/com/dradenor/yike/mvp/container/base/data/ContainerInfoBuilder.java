/*
 * Fills a ContainerInfo step by step: the room screen at construction, then the listener and the
 * parameter source through setters that can be chained.
 */
package com.dradenor.yike.mvp.container.base.data;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.lifecycle.ILifeCallback;
import com.dradenor.yike.mvp.container.lifecycle.ILifeParamGetter;

public class ContainerInfoBuilder {
    private final ContainerInfo info = new ContainerInfo();

    public ContainerInfoBuilder(LiveBaseActivity activity) {
        info.activityContext = activity;
    }

    public ContainerInfoBuilder setStatusListener(ILifeCallback listener) {
        info.statusListener = listener;
        return this;
    }

    public ContainerInfoBuilder setParamGetter(ILifeParamGetter getter) {
        info.paramGetter = getter;
        return this;
    }

    /**
     * Returns the one object the builder owns, not a copy, so a setter called after build still
     * changes the info already handed out.
     */
    public ContainerInfo build() {
        return info;
    }
}
