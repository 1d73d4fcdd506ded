package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;

/**
 * The classroom's timer: it has nothing to load, so it is at once where it is told to be.
 */
public class TimerAppContainer extends AbsAppContainer {
    public TimerAppContainer(ContainerManager containerManager, String containerId) {
        super(containerManager, containerId);
    }

    @Override
    public void setShouldStatus(ContainerStatus status) {
        shouldStatus = status;
        currentStatus = status;
        readyCurrentContainer();
    }
}
