/*
 * The contract RoomLoadingServiceImpl fulfils; the player's error handler asks it for status 2 on
 * part 0.
 */
package com.dradenor.course_ai.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * The room's loading page over a part of the room (0 the player, 1 the courseware): status 0
 * hidden, 1 loading, 2 failed with a retry button.
 */
public interface IRoomLoadingService extends IComponentService {
    void showStatus(int part, int status);
}
