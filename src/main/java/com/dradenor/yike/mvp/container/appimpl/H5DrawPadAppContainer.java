package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;

/**
 * The drawing pad over the courseware, as a web page of the common resources.
 */
public class H5DrawPadAppContainer extends BaseWebviewAppContainer {
    public H5DrawPadAppContainer(ContainerManager containerManager, String containerId) {
        super(containerManager, containerId, ContainerLevel.LEVEL_H5_INTERACT_SHOW);
    }

    @Override
    protected String getResourceUrl() {
        return new File(DownPathConfig.getCommonResourcesPath(), "pad" + File.separator + "index.html").getPath();
    }
}
