/*
 * Extends the room's component service so other components can reach another student's
 * BaseAvatarView, by uid (long) or by stream id (String), through two overloads.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;
import com.dradenor.yike.mvp.view.BaseAvatarView;

/**
 * The other students' tiles, found by uid or by stream.
 */
public interface IGroupStudentsComponentService extends IComponentService {
    BaseAvatarView queryUserAvatarView(long uid);

    BaseAvatarView queryUserAvatarView(String streamId);
}
