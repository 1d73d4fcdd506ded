/*
 * Exposes the view that shows the teacher's video to other components.
 */
package com.dradenor.yike.mvp.hx.teacher.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * The teacher's tile.
 */
public interface ITeacherAvatarComponentService extends IComponentService {
    BaseVideoAvatarView queryTeacherVideoAvatarView();
}
