package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;

/**
 * An H5 interaction of the lesson, from its interaction package (21).
 */
public class H5InteractAppContainer extends BaseWebviewAppContainer {
    private final int roomType;

    public H5InteractAppContainer(ContainerManager containerManager, String containerId, int roomType) {
        super(containerManager, containerId, ContainerLevel.LEVEL_H5_INTERACT_SHOW);
        this.roomType = roomType;
    }

    @Override
    protected String getResourceUrl() {
        return new File(DownPathConfig.getContainerResource(21), "index.html").getPath();
    }

    /** Ends the interaction at once, with no destroy hook for it, and frees the container. */
    public void invokeDestroyDirectHalf() {
        destroyView();
        currentStatus = ContainerStatus.NONE;
        shouldStatus = ContainerStatus.NONE;
        readyCurrentContainer();
    }
}
