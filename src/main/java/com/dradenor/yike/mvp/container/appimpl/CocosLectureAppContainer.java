package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * The games of a live lesson's courseware, on the game runtime, from its lecture program package
 * (102).
 */
public class CocosLectureAppContainer extends CocosRecordAppContainer {
    private final int roomType;

    public CocosLectureAppContainer(ContainerManager containerManager, String containerId, int roomType) {
        super(containerManager, containerId, 102);
        this.roomType = roomType;
    }

    @Override
    public boolean isRecordType() {
        return false;
    }
}
