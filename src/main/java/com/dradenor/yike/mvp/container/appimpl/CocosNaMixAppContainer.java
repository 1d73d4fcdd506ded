package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * A record lesson's games on the app's own engine, from the engine program package (83; 87 for an
 * AI lesson).
 */
public class CocosNaMixAppContainer extends CocosRecordAppContainer {
    public CocosNaMixAppContainer(ContainerManager containerManager, String containerId) {
        this(containerManager, containerId, 83);
    }

    public CocosNaMixAppContainer(ContainerManager containerManager, String containerId, int resourcesType) {
        super(containerManager, containerId, resourcesType);
    }
}
