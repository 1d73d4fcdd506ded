/*
 * Picks the container presenter for a room. The mixed-room check on room and sub-room ids comes
 * first, so it wins over room type. Half-type rooms get the half presenter, and every other room
 * gets the math-end presenter.
 */
package com.dradenor.yike.mvp.container.presenter;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.dradenor.yike.mvp.container.ContainerManager;

public class ContainerPresenterFactory {
    public static IContainerPresenter getContainerPresenter(ContainerManager manager,int roomType, long roomId, long subRoomId) {
        if (RoomData.isMixRoom(roomId, subRoomId)) {
            return new RecordContainerPresenter(manager,roomType, roomId, subRoomId);
        } else if (RoomData.isHalfType(roomType)) {
            return new HalfContainerPresenter(manager,roomType);
        } else {
            return new MathEndContainerPresenter(manager,roomType);
        }
    }
}
