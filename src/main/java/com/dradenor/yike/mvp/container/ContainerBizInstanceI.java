package com.dradenor.yike.mvp.container;

import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;

/**
 * Picks the presenter of a room's containers, by the room's type and ids.
 */
public interface ContainerBizInstanceI {
    IContainerPresenter initBizContainer(ContainerManager manager, int roomType, long roomId, long subRoomId);
}
