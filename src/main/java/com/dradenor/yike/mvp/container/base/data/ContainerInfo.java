/*
 * Holds what a container view is built with; its public fields are filled by ContainerInfoBuilder,
 * which sets the room screen in its constructor.
 */
package com.dradenor.yike.mvp.container.base.data;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.lifecycle.ILifeCallback;
import com.dradenor.yike.mvp.container.lifecycle.ILifeParamGetter;

/**
 * What a container view is built with: its room screen, who hears of its life, and where its
 * life's parameters come from.
 */
public class ContainerInfo {
    public LiveBaseActivity activityContext;
    public ILifeCallback statusListener;
    public ILifeParamGetter paramGetter;
}
