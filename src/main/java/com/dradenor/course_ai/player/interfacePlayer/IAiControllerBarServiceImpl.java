package com.dradenor.course_ai.player.interfacePlayer;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * The AI player's control bar.
 */
public interface IAiControllerBarServiceImpl extends IComponentService {
}
