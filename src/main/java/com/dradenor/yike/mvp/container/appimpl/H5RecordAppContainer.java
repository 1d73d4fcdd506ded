/*
 * Points the web container at index.html inside the container-resource folder of its resource
 * type, and places it at the default Cocos interaction level.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;

/**
 * A record lesson's interactions as a web page, from its H5 program package (81; 85 for an AI
 * lesson).
 */
public class H5RecordAppContainer extends BaseWebviewAppContainer {
    private final int resourcesType;

    public H5RecordAppContainer(ContainerManager containerManager, String containerId) {
        // Defaults the resource type to 81; callers that need another package pass it through the
        // three-argument constructor.
        this(containerManager, containerId, 81);
    }

    public H5RecordAppContainer(ContainerManager containerManager, String containerId, int resourcesType) {
        super(containerManager, containerId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT);
        this.resourcesType = resourcesType;
    }

    @Override
    protected String getResourceUrl() {
        // The type is fixed at construction, so with type 85 this is always
        // getContainerResource(85)/index.html.
        return new File(DownPathConfig.getContainerResource(resourcesType), "index.html").getPath();
    }
}
