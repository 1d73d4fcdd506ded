/*
 * Declares the switch that lets the courseware container fill the whole room (true) or leave room
 * for the side area (false).
 */
package com.dradenor.yike.mvp.record.uiconfig;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * The classroom's courseware container: whether it fills the room.
 */
public interface IClassRoomContainerService extends IComponentService {
    void fullScreen(boolean fullScreen);
}
