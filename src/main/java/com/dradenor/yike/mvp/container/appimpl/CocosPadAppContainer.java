package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * The drawing pad over the courseware, on the game runtime, with the lecture's program package.
 */
public class CocosPadAppContainer extends CocosLectureAppContainer {
    public CocosPadAppContainer(ContainerManager containerManager, String containerId) {
        super(containerManager, containerId, 0);
    }
}
