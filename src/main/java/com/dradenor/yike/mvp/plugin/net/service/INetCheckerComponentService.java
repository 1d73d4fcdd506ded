/*
 * Declares the room component service through which other components ask for the network-failure
 * notice to be shown.
 */
package com.dradenor.yike.mvp.plugin.net.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * Tells the student the network failed the room.
 */
public interface INetCheckerComponentService extends IComponentService {
    void showNetFailDialog();
}
