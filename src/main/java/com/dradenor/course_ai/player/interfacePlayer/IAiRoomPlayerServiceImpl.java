/*
 * The steps that put the player, its touch layer and a sound check into the room, as a service the
 * room's controller can look up.
 */
package com.dradenor.course_ai.player.interfacePlayer;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * Puts the AI player in the room.
 */
public interface IAiRoomPlayerServiceImpl extends IComponentService {
    void addVideoPlayView();

    void addGestureView();

    void checkSoundLevel();
}
