package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;

/**
 * Holds the room's containers back until the page's operations are all placed: it is loaded, and
 * so ready, only when the page change says so.
 */
public class OccupyAppContainer extends AbsAppContainer {
    public OccupyAppContainer(ContainerManager containerManager, String containerId) {
        super(containerManager, containerId);
        shouldStatus = ContainerStatus.LOADED;
        isSelfReady = false;
    }

    public void setOccupyCurrentStates(ContainerStatus status) {
        currentStatus = status;
        isSelfReady = currentStatus == shouldStatus;
    }
}
