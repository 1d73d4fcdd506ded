/*
 * Lets a container produce a new container of its own kind under a given id, tied to the given
 * manager.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;

/**
 * A container that can make another of its kind, under another id.
 */
public interface InitBizContainerI {
    AbsAppContainer createBizContainer(ContainerManager containerManager, String containerId);
}
